/*
 * Builds an XML status query that looks up either by request ID or by card ID, with a mode
 * attribute of DOWNLOAD or REQUEST. The constructor maps each QueryMode to one of those
 * combinations, and validate confirms that an ID and a mode are present, returning null on
 * success.
 */
package com.ixmeto.rtd.enabler.types.request;

import com.ixmeto.rtd.enabler.CardType;
import com.ixmeto.rtd.enabler.QueryMode;
import com.ixmeto.rtd.enabler.types.Outcome;
import com.ixmeto.rtd.enabler.types.Outcome.Code;
import com.ixmeto.rtd.enabler.types.Outcome.State;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Status") public class QueryRequest implements Request {
   @Element(name = "RequestId", required = false) String requestId = null;
   @Element(name = "CardId", required = false) String cardId = null;
   @Element(name = "CardType", required = false) String cardType = null;

   @Attribute(name = "mode", required = false)
   private String mode;

   public QueryRequest(QueryMode mode, String id) {
      // The card-based modes also fix the card type to the ITSO string. A null mode throws
      // NullPointerException from the switch, and any mode not listed throws
      // IllegalArgumentException.
      switch (mode) {
         case DOWNLOAD_REQUEST:
            requestId = id;
            this.mode = "DOWNLOAD";
            break;

         case REQUEST:
            requestId = id;
            this.mode = "REQUEST";
            break;

         case DOWNLOAD_CM:
            cardId = id;
            cardType = CardType.ITSO.toString();
            this.mode = "DOWNLOAD";
            break;

         case REQUEST_CM:
            cardId = id;
            cardType = CardType.ITSO.toString();
            this.mode = "REQUEST";
            break;

         default:
            throw new IllegalArgumentException(mode + " not currently supported");
      }
   }

   @Override public Outcome validate() {
      // Either ID is enough, since each constructor branch fills only one of them and leaves the
      // other null.
      if(requestId == null && cardId == null)   return new Outcome(State.START, Code.DENIED_PARAMETER_VALIDATION, "Query ID null");
      if(mode == null)                    return new Outcome(State.START, Code.DENIED_PARAMETER_VALIDATION, "Query mode null");

      return null;
   }

   private static final long serialVersionUID = 1L;
}
