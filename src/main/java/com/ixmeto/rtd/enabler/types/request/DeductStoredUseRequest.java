package com.ixmeto.rtd.enabler.types.request;

import com.ixmeto.rtd.enabler.CardType;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * DeductStoredUse request for the product named by its creating ISAM id and sequence number.
 */
@Root(name = "DeductStoredUse") public class DeductStoredUseRequest extends SpecificProductRequest {
   @ElementList(entry = "Param", inline = true, required = false) private List<Param> params = new ArrayList<Param>();

   public DeductStoredUseRequest(String cardId, CardType cardType, String creatingIsamId, String creatingIsamSeqNum) {
      this.cardId = cardId;
      this.cardType = cardType;
      this.creatingIsamId = creatingIsamId;
      this.creatingIsamSeqNum = creatingIsamSeqNum;
   }

   @Override public ModifyRequest addParam(String name, Object value) {
      for (int i = 0; i < params.size(); i++) {
         if (params.get(i).name.equals(name)) {
            params.remove(i);
            break;
         }
      }
      params.add(new Param(name, value.toString()));
      return this;
   }

   private static final long serialVersionUID = 1L;
}
