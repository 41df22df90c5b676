/*
 * Builds and checks an XML request that loads a named product onto a card, with optional
 * name/value parameters held in a namespaced Product element. Card ID and type come from the
 * inherited fields. Setters and addParamValue return this for chaining. validate returns null when
 * the request is ready, otherwise the first failing Outcome.
 */
package com.ixmeto.rtd.enabler.types.request;

import com.ixmeto.rtd.enabler.CardType;
import com.ixmeto.rtd.enabler.types.Outcome;
import com.ixmeto.rtd.enabler.types.Outcome.Code;
import com.ixmeto.rtd.enabler.types.Outcome.State;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "LoadProduct") public class LoadProductRequest extends ModifyRequest {
   @Element(name = "Product") @Namespace(
         reference = "http://www.vendor.example/2011/11/ipebuilder/product")
   private Product productDetails = new Product();

   public LoadProductRequest() {
      super();
   }

   /**
    * Unlike the {@code add} method of a vanilla {@code Map}, this method
    * <i>overrides</i> any previous value for the same identifier (name)
    */
   @Override public ModifyRequest addParam(String name, Object value) {
      // Forwards to addParamValue, so adding "x" twice keeps a single parameter holding the second
      // value.
      return addParamValue(name, value);
   }

   public LoadProductRequest setProductName(String productName) {
      productDetails.setProductName(productName);
      return this;
   }

   public LoadProductRequest setCardId(String cardId) {
      this.cardId = cardId;
      return this;
   }

   public LoadProductRequest setCardType(CardType cardType) {
      this.cardType = cardType;
      return this;
   }

   @Override public Outcome validate() {
      Outcome out = super.validate();
      if (out != null) return out;

      // This is reached only after the inherited card type and card ID checks pass.
      if(productDetails.getProductName() == null)
         return new Outcome(State.START,
               Code.DENIED_PARAMETER_VALIDATION, "Product name null");

      return null;
   }

   public LoadProductRequest addParamValue(String name, Object value) {
      productDetails.addParam(name, value.toString());
      return this;
   }

   /**
    * Assigns the fields directly rather than through the setters, so a null card type replaces the
    * ITSO default and validate then rejects it.
    */
   public LoadProductRequest(String cardId, CardType cardType, String product) {
      super();
      this.cardId = cardId;
      this.cardType = cardType;
      this.productDetails.setProductName(product);
   }

   private static final long serialVersionUID = 1L;
}
