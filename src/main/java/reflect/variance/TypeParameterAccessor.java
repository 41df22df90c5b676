/*
 * Resettable lookup that is also a one-argument function and a storage key.
 */
package reflect.variance;

import kotlin.jvm.functions.Function1;

public interface TypeParameterAccessor extends StorageKey, Function1
{
    public void reset();

    public Object get(Object obj);
}
