/*
 * A reflective property reference to ChannelDataBuilder's authenticationParameters, kept as one
 * shared instance; get reads the field directly from the receiver.
 */
package threeds.internal;

import com.garvatro.threeds.domain.model.ChannelDataBuilder;
import lambdas.PropertyReferenceBase;

public final class AuthenticationParametersProperty extends PropertyReferenceBase {
   public static final AuthenticationParametersProperty AUTHENTICATION_PARAMETERS = new AuthenticationParametersProperty("authenticationParameters", "getAuthenticationParameters()Lcom/garvatro/threeds/domain/model/AuthenticationChannelParameters;", ChannelDataBuilder.class);

   public AuthenticationParametersProperty(String name, String signature, Class owner) {
      super(name, signature, owner);
   }

   @Override
   public final Object get(Object receiver) {
      // A receiver that is not a ChannelDataBuilder makes this cast throw ClassCastException.
      return ((ChannelDataBuilder)receiver).authenticationParameters;
   }
}
