/*
 * A Gson JsonParseException subtype that carries only an error message.
 */
package threeds.internal;

import com.google.gson.JsonParseException;

public final class JsonParseFailure extends JsonParseException {
   public JsonParseFailure(String error) {
      super(error);
   }
}
