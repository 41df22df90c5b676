/*
 * A reflective property reference to ChannelDataBuilder's publicKeyJWK string, kept as one shared
 * instance; get casts the receiver and reads the field.
 */
package threeds.internal;

import com.garvatro.threeds.domain.model.ChannelDataBuilder;
import lambdas.PropertyReferenceBase;

public final class ChannelDataPublicKeyProperty extends PropertyReferenceBase {
   public static final ChannelDataPublicKeyProperty PUBLIC_KEY_JWK = new ChannelDataPublicKeyProperty("publicKeyJWK", "getPublicKeyJWK()Ljava/lang/String;", ChannelDataBuilder.class);

   public ChannelDataPublicKeyProperty(String name, String signature, Class owner) {
      super(name, signature, owner);
   }

   @Override
   public final Object get(Object receiver) {
      return ((ChannelDataBuilder)receiver).publicKeyJWK;
   }
}
