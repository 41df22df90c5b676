/*
 * Request asking the server to validate a named product type for a card, written as a
 * "ValidateProduct" element holding inline Param entries and a ProductType element. It can be
 * built with the full constructor, or with the no-argument constructor plus the chained setters,
 * and validate adds a product-name check after the parent checks.
 */
package com.ixmeto.rtd.enabler.types.request;

import com.ixmeto.rtd.enabler.CardType;
import com.ixmeto.rtd.enabler.types.Outcome;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "ValidateProduct")
class ValidateProductRequest extends ModifyRequest {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Names are not de-duplicated here: addParam only appends, so adding the same name twice
	 * writes two entries.
	 */
	@ElementList(inline=true)
	private List<Param> params;
	
	@Element(name = "ProductType")
	private String productName;
	
	public ValidateProductRequest (String cardId, CardType cardType, String productName){
		super();
		this.cardId = cardId;
		this.cardType = cardType;
		this.params = new ArrayList<Param>();
		this.productName = productName;
	}
	
	@Override
	public ValidateProductRequest addParam(String name, Object value){
		params.add(new Param(name, value.toString()));
		return this;
	}
	
	public ValidateProductRequest() {
		super();
		// Both constructors create the params list, so addParam works however the object was
		// built.
		this.params = new ArrayList<Param>();
	}

	public ValidateProductRequest setCardId(String cardId) {
		this.cardId = cardId;
		return this;
	}
	

	public ValidateProductRequest setCardType(CardType cardType) {
		this.cardType = cardType;
		return this;
	}

	public ValidateProductRequest setProductName(String productName) {
		this.productName = productName;
		return this;
	}
	
	@Override
	public Outcome validate(){
		Outcome toReturn = super.validate();
		if(toReturn != null){
			return toReturn;
		}
		// A missing product name fails with DENIED_PARAMETER_VALIDATION at state START, matching
		// how the parent checks report failures.
		if(productName == null){
			return new Outcome(Outcome.State.START, Outcome.Code.DENIED_PARAMETER_VALIDATION, "Product name null");
		}
		return null;
	}

}
