package threeds.internal;

import com.nimbusds.jose.JWEObject;
import com.nimbusds.jose.JWSObject;

import kotlin.jvm.functions.Function0;

/**
 * Defers parsing a compact JOSE string until invoked, and parses again on each call.
 */
public final class JoseObjectParser extends kotlin.jvm.internal.Lambda implements Function0 {
    public final int kind;
    public final String serialized;

    public JoseObjectParser(String str, int i) {
        super(0);
        this.kind = i;
        this.serialized = str;
    }

    // Kind 0 parses a JWE object, any other kind a JWS object.
    @Override
    public final Object invoke() {
        try {
            switch (this.kind) {
                case 0:
                    return JWEObject.parse(this.serialized);
                default:
                    return JWSObject.parse(this.serialized);
            }
        } catch (Throwable e) {
            // Parse exceptions reach the caller unchanged, so callers must expect the checked
            // parse exception from either branch.
            throw sneakyThrow(e);
        }
    }

    // Rethrows the checked parse exception without wrapping it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
