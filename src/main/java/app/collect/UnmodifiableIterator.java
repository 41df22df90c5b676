/*
 * Base for iterators that refuse removal: remove always throws UnsupportedOperationException.
 */
package app.collect;

import java.util.Iterator;

public abstract class UnmodifiableIterator<E> implements Iterator<E> {
    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
