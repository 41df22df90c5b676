/*
 * Holds the fields shared by per-request responses read from XML. RequestId and Outcome are
 * required, and the other elements are optional and stay null when absent. Most getters return the
 * raw stored value, but getDateTime parses the DateTime text through CalendarUtils, and the two
 * download getters map text to ResponseMessage enums, falling back to UNKNOWN.
 */
package com.ixmeto.rtd.enabler.types.response;

import com.ixmeto.rtd.enabler.common.CalendarUtils;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Calendar;

import org.simpleframework.xml.Element;

public abstract class BaseResponse implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	@Element(name="RequestId")
	private String requestId;
	
	@Element(name="Outcome")
	private ResponseMessage.RequestOutcome outcome;
	
	@Element(name="ProductId", required=false)
	private String productId;
	
	@Element(name="CreatingIsamId", required=false)
	private String creatingIsamId;
	
	@Element (name = "CreatingIsamSeqNum", required=false)
	private String creatingIsamSeqNum;
	
	@Element(name="RequestOriginator", required=false)
	private String requestOriginator;
	
	@Element(name="DateTime", required=false)
	private String dts;

	@Element(name="LastDownloadOutcome", required=false)
	private String downloadOutcome;

	@Element(name="LastDownloadFailureReason", required=false) // not always present
	private String reason;
	
	
	
	/**
	 * The no-argument constructor lets the XML reader create subclass instances before it fills
	 * the annotated fields.
	 */
	public BaseResponse(){}
	
	public String getRequestId(){
		return requestId;
	}
	
	public ResponseMessage.RequestOutcome getOutcome(){
		return outcome;
	}
	
	public String getProductId(){
		return productId;
	}
	
	public String getRequestOriginator(){
		return requestOriginator;
	}
	public String getCreatingIsamId(){
		return creatingIsamId;
	}
	public String getCreatingIsamSeqNum(){
		return creatingIsamSeqNum;
	}
	
	public Calendar getDateTime(){
		try {
			// A ParseException prints its trace and gives null; what an absent DateTime returns
			// depends on CalendarUtils.
			return CalendarUtils.parseRTDDateWithTime(dts);	
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;
	}

	public ResponseMessage.LastDownloadOutcome getLastDownloadOutcome() {
		try {
			// valueOf needs the exact constant name; an absent element (null) throws
			// NullPointerException and unknown text throws IllegalArgumentException, and both are
			// caught and mapped to UNKNOWN.
			return ResponseMessage.LastDownloadOutcome.valueOf(downloadOutcome);
		} catch (Exception e) {
			return ResponseMessage.LastDownloadOutcome.UNKNOWN; // in case additional value is returned
		}
	}

	public ResponseMessage.DownloadFailureReason getLastDownloadFailureReason() {
		try {
			// Uses the same mapping, so a missing LastDownloadFailureReason reads as UNKNOWN
			// rather than null.
			return ResponseMessage.DownloadFailureReason.valueOf(reason);	
		} catch (Exception e) {
			return ResponseMessage.DownloadFailureReason.UNKNOWN; // in case additional value is returned
		}
	}
}
