package com.ixmeto.rtd.enabler.types.request;

import com.ixmeto.rtd.enabler.types.Outcome;

import org.simpleframework.xml.Element;

public abstract class SpecificProductRequest extends ModifyRequest {

	private static final long serialVersionUID = 1L;
	
	@Element(name = "CreatingIsamId")
	protected String creatingIsamId;

	@Element(name = "CreatingIsamSeqNum")
	protected String creatingIsamSeqNum;
	
	/**
	 * Returns null when valid, otherwise the first failure. Parent checks run first, then the ISAM
	 * ID, then the sequence number.
	 */
	@Override
	public Outcome validate(){
		Outcome toReturn = super.validate();
		if(toReturn != null){
			return toReturn;
		}
		if(creatingIsamId == null){
			return new Outcome(Outcome.State.START, Outcome.Code.DENIED_PARAMETER_VALIDATION, "ISAM ID null");
		}
		if(creatingIsamSeqNum == null){
			return new Outcome(Outcome.State.START, Outcome.Code.DENIED_PARAMETER_VALIDATION, "ISAM sequence number null");
		}
		return null;
		
	}

}
