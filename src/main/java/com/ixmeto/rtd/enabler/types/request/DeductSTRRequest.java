package com.ixmeto.rtd.enabler.types.request;

import com.ixmeto.rtd.enabler.CardType;

import org.simpleframework.xml.Root;

/**
 * DeductSTRValue request for the product named by its creating ISAM id and sequence number.
 */
@Root(name = "DeductSTRValue") public class DeductSTRRequest extends SpecificProductRequest {
   public DeductSTRRequest(String cardId, CardType cardType, String creatingIsamId, String creatingIsamSeqNum) {
      super(cardId, cardType, creatingIsamId, creatingIsamSeqNum);
   }

   private static final long serialVersionUID = 1L;
}
