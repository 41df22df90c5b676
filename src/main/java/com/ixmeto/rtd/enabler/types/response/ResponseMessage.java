/*
 * Simple XML maps a back office reply in the given namespace. With strict=false, unknown elements
 * are ignored. Each list is inline and optional, so a section that is absent leaves its field null
 * rather than empty, and callers null-check as TransactionProcessor does.
 */
package com.ixmeto.rtd.enabler.types.response;

import com.ixmeto.rtd.enabler.types.MessageHeader;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * A back office answer: a header and the status, pending request and download status parts.
 */
@Root(name = "ResponseMessage", strict = false)
@Namespace(reference = "http://www.ixmeto.com/2011/10/rtds/thirdpartytoisas")
public class ResponseMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * TransactionProcessor treats a request as refused when any StatusResponse carries REJECTED.
	 */
	public enum RequestOutcome {
		ACCEPTED, REJECTED, PENDING, COMPLETED, FAILED, CANCELLED, UNKNOWN
	}

	public enum LastDownloadOutcome {
		SUCCESS, FAILURE, NONE, UNKNOWN
	}

	public enum DownloadFailureReason {
		CARD_REMOVED, COMMS_FAILURE, CARD_REJECTED, UNKNOWN
	}

	public enum UpdateOutcome {
		UPDATED, NOT_UPDATED, UNKNOWN
	}

	@Element(name = "MessageHeader", required = false)
	private MessageHeader header;

	/**
	 * Inline means the StatusResponse elements sit directly under ResponseMessage, with no wrapper
	 * element.
	 */
	@ElementList(entry = "StatusResponse", inline = true, required = false, type = StatusResponse.class)
	private List<StatusResponse> statusResponses;

	/**
	 * Left null when the reply holds no PendingRequests element, which performPendingRequests
	 * treats like an empty list.
	 */
	@ElementList(entry = "PendingRequests", inline = true, required = false, type = PendingRequests.class)
	private List<PendingRequests> pendingRequests;

	@ElementList(entry = "DownloadStatusResponse", inline = true, required = false, type = DownloadStatusResponse.class)
	private List<DownloadStatusResponse> downloadStatusResponses;

	public MessageHeader getHeader() {
		return header;
	}

	public List<StatusResponse> getStatusResponses() {
		return statusResponses;
	}

	public List<PendingRequests> getPendingRequests() {
		return pendingRequests;
	}

	public List<DownloadStatusResponse> getDownloadStatusResponses() {
		return downloadStatusResponses;
	}
}
