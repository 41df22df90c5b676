/*
 * Exposes the encryptor field of ChannelDataBuilder as a property reference, described by its
 * name, getter signature and owner class.
 */
package threeds.internal;

import com.garvatro.threeds.domain.model.ChannelDataBuilder;

public final class EncryptorPropertyReference extends bt.t_2 {
    public static final EncryptorPropertyReference ENCRYPTOR_PROPERTY = new EncryptorPropertyReference("encryptor",
            "getEncryptor()Lcom/garvatro/threeds/domain/ChannelDataEncryptor;", ChannelDataBuilder.class);

    public EncryptorPropertyReference(String name, String signature, Class owner) {
        super(name, signature, owner);
    }

    @Override
    public final Object get(Object obj) {
        // The argument must be a ChannelDataBuilder; any other type fails with ClassCastException.
        return ((ChannelDataBuilder) obj).encryptor;
    }
}
