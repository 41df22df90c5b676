package com.ixmeto.rtd.enabler.types.request;

import com.ixmeto.rtd.enabler.CardType;
import com.ixmeto.rtd.enabler.types.Outcome;
import com.ixmeto.rtd.enabler.types.Outcome.Code;
import com.ixmeto.rtd.enabler.types.Outcome.State;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;

/**
 * Encapsulation of data common to requests that modify the products on a card
 */
@Order(elements = {"RequestId", "CardId", "CardType"})
public abstract class ModifyRequest implements Request {
   // validate never checks this, so a request may pass validation without one.
   @Element(name = "RequestId") private String requestId;
   @Element(name = "CardId") protected String cardId = null;
   // Defaults to ITSO, so the card type check fails only after an explicit setCardType(null).
   @Element(name = "CardType") protected CardType cardType = CardType.ITSO;

   public String getCardId() {
      return cardId;
   }

   public CardType getCardType() {
      return cardType;
   }

   public String getRequestId() {
      return requestId;
   }

   public void setRequestId(String requestId) {
      this.requestId = requestId;
   }

   // Subclasses call this first and return its result if non-null; card type is checked before
   // card ID.
   @Override public Outcome validate() {
      if (cardType == null) return new Outcome(State.START, Code.DENIED_PARAMETER_VALIDATION,
            "Card type null");
      if (cardId == null) return new Outcome(State.START, Code.DENIED_PARAMETER_VALIDATION,
            "Card ID null");

      return null;
   }

   /**
    * Unlike the {@code add} method of a vanilla {@code Map}, this method
    * <i>overrides</i> any previous value for the same identifier (name)
    */
   public abstract ModifyRequest addParam(String name, Object value);

   private static final long serialVersionUID = 1L;
}
