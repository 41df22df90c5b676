package com.ixmeto.rtd.enabler.types.response;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * This class represents the status response for a request.
 */
@Root(name = "StatusResponse")
public class StatusResponse implements Serializable
{

	private static final long serialVersionUID = 1L;

	/**
	 * Both elements are required, so a message without Outcome or RequestId fails to deserialize
	 * rather than leaving a field null.
	 */
	@Element(name = "Outcome")
	private ResponseMessage.RequestOutcome outcome;

	@Element(name = "RequestId")
	private String requestId;

	/**
	 * Gets the outcome of the request.
	 * @return the outcome
	 */
	public ResponseMessage.RequestOutcome getOutcome()
	{
		return outcome;
	}

	/**
	 * Gets the request id.
	 * @return the request id
	 */
	public String getRequestId()
	{
		return requestId;
	}
}
