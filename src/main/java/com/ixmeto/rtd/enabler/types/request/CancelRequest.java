/*
 * Builds an XML cancel request that lists one or more request IDs, each written as its own
 * RequestId element with no wrapping list element.
 */
package com.ixmeto.rtd.enabler.types.request;

import com.ixmeto.rtd.enabler.types.Outcome;
import com.ixmeto.rtd.enabler.types.Outcome.Code;
import com.ixmeto.rtd.enabler.types.Outcome.State;

import java.util.Arrays;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "Cancel") public class CancelRequest implements Request {
   @ElementList(entry = "RequestId", inline = true) List<String> requestIds = null;

   public CancelRequest(String... requestIds) {
      this.requestIds = Arrays.asList(requestIds);
   }

   @Override public Outcome validate() {
      // One null ID fails the whole request, so new CancelRequest("a", null) is rejected.
      if (requestIds == null || requestIds.contains(null))
         return new Outcome(State.START, Code.DENIED_PARAMETER_VALIDATION,
               "Request ID null");
      return null;
   }

   private static final long serialVersionUID = 1L;
}
