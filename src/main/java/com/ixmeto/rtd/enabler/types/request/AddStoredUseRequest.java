/*
 * Builds and checks an XML request that adds a stored-use product to a card. The card ID and type
 * live in the inherited fields, while the product name, use count, identifier and free-form
 * parameters go into a nested StoredUseProduct element. Setters return this so calls can be
 * chained. validate returns null when the request is complete, otherwise the first failing
 * Outcome.
 */
package com.ixmeto.rtd.enabler.types.request;

import com.ixmeto.rtd.enabler.CardType;
import com.ixmeto.rtd.enabler.types.Outcome;
import com.ixmeto.rtd.enabler.types.Outcome.Code;
import com.ixmeto.rtd.enabler.types.Outcome.State;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "AddStoredUse") public class AddStoredUseRequest extends ModifyRequest {
   @Element(name = "StoredUseProduct") private StoredUseProduct storedUseProduct = new StoredUseProduct();

   public AddStoredUseRequest() {
   }

   /**
    * Unlike the {@code add} method of a vanilla {@code Map}, this method
    * <i>overrides</i> any previous value for the same identifier (name)
    */
   @Override public ModifyRequest addParam(String name, Object value) {
      // Delegates so both entry points share one path, and a repeated name replaces the earlier
      // parameter at its original position.
      return addParamValue(name, value);
   }

   public AddStoredUseRequest setProductName(String productName) {
      storedUseProduct.setProductName(productName);
      return this;
   }

   public AddStoredUseRequest setCardId(String cardId) {
      this.cardId = cardId;
      return this;
   }

   public AddStoredUseRequest setCardType(CardType cardType) {
      this.cardType = cardType;
      return this;
   }

   public AddStoredUseRequest setUses(int uses) {
      storedUseProduct.storedUses = uses;
      return this;
   }

   public AddStoredUseRequest setIdentifierId(String itsoNumericId) {
      storedUseProduct.identifier = itsoNumericId;
      return this;
   }

   /**
    * The inherited card checks run first, so a request missing both its card ID and its product
    * name reports the card problem.
    */
   @Override public Outcome validate() {
      Outcome out = super.validate();
      if (out != null) return out;

      if(storedUseProduct.getProductName() == null)   return new Outcome(State.START, Code.DENIED_PARAMETER_VALIDATION, "Product name null");
      // setUses boxes its int, so this check trips only when setUses was never called, as with the
      // no-argument constructor.
      if(storedUseProduct.storedUses == null)         return new Outcome(State.START, Code.DENIED_PARAMETER_VALIDATION, "Number of stored uses null");
      if(storedUseProduct.identifier == null)         return new Outcome(State.START, Code.DENIED_PARAMETER_VALIDATION, "Product Identifier null");

      return null;
   }

   public AddStoredUseRequest addParamValue(String name, Object value) {
      // value.toString() throws NullPointerException on a null value, and Param rejects names or
      // values that hold angle brackets.
      storedUseProduct.addParam(name, value.toString());
      return this;
   }

   public AddStoredUseRequest(String cardId, CardType cardType, String identifier, String productid, int uses) {
      super();
      setCardId(cardId);
      setCardType(cardType);
      setIdentifierId(identifier);
      setProductName(productid);
      setUses(uses);
   }

   public final static class StoredUseProduct extends Product {
      @Element(name = "StoredUses") private Integer storedUses = null;
      @Element(name = "Identifier") private String identifier = null;

      private StoredUseProduct() {
         super();
      }

      private static final long serialVersionUID = 1L;
   }

   private static final long serialVersionUID = 1L;
}
