/*
 * Immutable one-element collection whose membership, hash and text all come from its single
 * non-null value.
 */
package app.collect;

import app.text.ToStringFormatter;

public final class SingletonSet<E> extends ImmutableCollection<E> {
    public final transient E value;

    public SingletonSet(E value2) {
        // Fails fast on a null element.
        value2.getClass();
        this.value = value2;
    }

    @Override
    public final int copyInto(Object[] dst) {
        // Writes only slot 0 and returns the count written, so dst must have length of at least 1.
        dst[0] = this.value;
        return 1;
    }

    @Override
    public final boolean contains(Object object) {
        return this.value.equals(object);
    }

    @Override
    public final int hashCode() {
        // The hash is the element's own hash, which matches the sum of element hashes that sets
        // use.
        return this.value.hashCode();
    }

    @Override
    public final UnmodifiableIterator<E> iterator() {
        return new CampaignManager<>(this.value);
    }

    @Override
    public final int size() {
        return 1;
    }

    @Override
    public final String toString() {
        String valueString = this.value.toString();
        StringBuilder sb = new StringBuilder(ToStringFormatter.capacity(2, valueString));
        // An element that prints as a gives "[a]".
        sb.append('[');
        sb.append(valueString);
        sb.append(']');
        return sb.toString();
    }
}
