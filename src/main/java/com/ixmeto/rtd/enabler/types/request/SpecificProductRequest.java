/*
 * Base for modify requests aimed at a product created by a particular ISAM. It adds ISAM id and
 * sequence number elements and an optional list of Param entries to the fields inherited from
 * ModifyRequest. Subclasses supply the card and ISAM values through the constructor, and validate
 * runs the parent checks before requiring both ISAM fields.
 */
package com.ixmeto.rtd.enabler.types.request;

import com.ixmeto.rtd.enabler.CardType;
import com.ixmeto.rtd.enabler.types.Outcome;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

public abstract class SpecificProductRequest extends ModifyRequest {

	private static final long serialVersionUID = 1L;
	
	@Element(name = "CreatingIsamId")
	protected String creatingIsamId;

	@Element(name = "CreatingIsamSeqNum")
	protected String creatingIsamSeqNum;

	/**
	 * The list starts empty, so addParam never sees null, and when there are no entries the XML
	 * has no Param elements.
	 */
	@ElementList(entry = "Param", inline = true, required = false)
	private List<Param> params = new ArrayList<Param>();

	protected SpecificProductRequest(String cardId, CardType cardType, String creatingIsamId, String creatingIsamSeqNum) {
		this.cardId = cardId;
		this.cardType = cardType;
		this.creatingIsamId = creatingIsamId;
		this.creatingIsamSeqNum = creatingIsamSeqNum;
	}

	/**
	 * A parameter of the same name is replaced, so each name appears once.
	 */
	@Override
	public ModifyRequest addParam(String name, Object value) {
		// Linear search by name that stops at the first match, which is enough because this method
		// keeps names unique; adding ("a",1) then ("a",2) leaves one Param a=2, now at the end of
		// the list.
		for (int i = 0; i < params.size(); i++) {
			if (params.get(i).name.equals(name)) {
				params.remove(i);
				break;
			}
		}
		params.add(new Param(name, value.toString()));
		return this;
	}
	
	@Override
	public Outcome validate(){
		Outcome toReturn = super.validate();
		// The first failing check wins: a non-null Outcome from the parent is passed straight
		// back, and null means every check passed.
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
