package com.ixmeto.rtd.enabler.types.response;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Represents an update request response.
 */
 
@Root(name = "UpdateRequestResponse")
public class UpdateRequestResponse implements Serializable
{
	private static final long serialVersionUID = 1L;

	@Element(name = "FailureReason", required = false)
	private String failureReason;
	
	/**
	 * The outcome is kept as text so that any value deserializes. getOutcome maps it to the enum.
	 */
	@Element(name = "Outcome")
	private String outcome;

	@Element(name = "RequestId", required = false)
	private String requestId;

	/**
	 * Gets the reason for failure if the request was not successful.
	 * @return the reason for failure.
	 */
	public String getFailureReason()
	{
		String _failureReason = failureReason;
		return _failureReason;
	}
	
	/**
	 * Gets the outcome of the request.
	 * @return the outcome, or UNKNOWN if it is not a known value.
	 */
	public ResponseMessage.UpdateOutcome getOutcome()
	{
		ResponseMessage.UpdateOutcome _outcome=null;
		try{
			// valueOf needs an exact, case-sensitive constant name. Any other text gives UNKNOWN
			// instead of an exception.
			_outcome=ResponseMessage.UpdateOutcome.valueOf(outcome);
		}
		catch(IllegalArgumentException iae){
			return ResponseMessage.UpdateOutcome.UNKNOWN;
		}
		return _outcome;
	}

	/**
	 * Gets the id of the UpdateRequest.
	 * @return the id of the UpdateRequest.
	 */
	public String getRequestId()
	{
		String _requestId = requestId;
		return _requestId;
	}
}
