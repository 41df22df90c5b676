/*
 * Shared property reference whose get returns the key field of a SelectionData; get casts its
 * argument, so any other type throws ClassCastException.
 */
package threeds.internal;

import com.garvatro.threedsobfuscation.SelectionData;
import lambdas.PropertyGetterReference;

public final class SelectionKeyReference extends PropertyGetterReference {
    public static final SelectionKeyReference INSTANCE = new SelectionKeyReference("key", "getKey()Ljava/lang/String;", SelectionData.class);

    @Override
    public final Object get(Object obj) {
        return ((SelectionData) obj).key;
    }

    public SelectionKeyReference(String name, String signature, Class owner) {
        super(name, signature, owner);
    }
}
