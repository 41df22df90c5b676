package com.ixmeto.rtd.enabler.types.request;

import com.ixmeto.rtd.enabler.CardType;
import com.ixmeto.rtd.enabler.types.Outcome;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * This class represents an activate stored use request.
 */
@Root( name="ActivateStoredUse" )
public class ActivateStoredUseRequest extends ModifyRequest {

    /**
     * Keep this unchanged unless the serialised form is meant to break compatibility.
     */
    private static final long serialVersionUID = 1L;

    /**
     * This is serialised as the StoredUseActivation child element, which carries the identifier,
     * product name and any added parameters.
     */
    @Element( name="StoredUseActivation" )
    private StoredUseActivation storedUseActivation = new StoredUseActivation();

    ///////////////////////////////////////////////////////////////////////////////////////////////////////
    //  Construction and initialisation methods
    ///////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Public constructor.
     */
    public ActivateStoredUseRequest( final String cardNo, final CardType cardType, final String identifierId, final String productName ) {
        // The setters are used so that identifier and product name land in the nested
        // StoredUseActivation element.
        this.setCardId( cardNo );
        this.setCardType( cardType );
        this.setIdentifierId( identifierId );
        this.setProductName( productName );
    } // constructor

    ///////////////////////////////////////////////////////////////////////////////////////////////////////
    //  Public methods
    ///////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Set a parameter.
     *
     * @param name The name of the parameter to add
     * @param value The value of the parameter to add
     *
     * @return ModifyRequest
     */
    @Override
    public ModifyRequest addParam( final String name, final Object value ) {
         // Parameters go into the StoredUseActivation element, not the request itself. A null
         // value throws NullPointerException from toString().
         storedUseActivation.addParam( name, value.toString() );
        return this;
    }

    /**
     * Set the card id.
     *
     * @param cardId The new cardId
     *
     * @return ActivateStoredUseRequest
     */
    public ActivateStoredUseRequest setCardId( final String cardId ) {
        this.cardId = cardId;
        return this;
    }

    /**
     * Set the card type.
     *
     * @param cardType The new cardType
     *
     * @return ActivateStoredUseRequest
     */
    public ActivateStoredUseRequest setCardType( final CardType cardType ) {
        this.cardType = cardType;
        return this;
    }

    /**
     * Set the identifier value of the stored use activation.
     *
     * @param identifierId The identifier to activate the stored use against
     *
     * @return ActivateStoredUseRequest
     */
    public ActivateStoredUseRequest setIdentifierId( final String identifierId ) {
        // The outer class writes the private field of the nested class directly. No setter exists
        // for it.
        storedUseActivation.identifier = identifierId;
       return this;
    }

    /**
     * Set the product name.
     *
     * @param productName The product name
     *
     * @return ActivateStoredUseRequest
     */
    public ActivateStoredUseRequest setProductName( final String productName ) {
        storedUseActivation.setProductName( productName );
       return this;
    }

    /**
     * Validate the request entity prior to transmission.
     *
     * @return Outcome an outcome entity for any error
     */
    @Override
    public Outcome validate() {
        final Outcome result;
        // The superclass checks run first and their outcome wins. After them come product name,
        // then identifier. Null means the request is valid.
        if( (result=super.validate()) != null ) {
           return result;
        }
        else if( storedUseActivation.getProductName() == null ) {
           // Only null is rejected here; an empty product name passes.
           return new Outcome( Outcome.State.START, Outcome.Code.DENIED_PARAMETER_VALIDATION, "Product name null" );
        }
        else if (storedUseActivation.identifier == null){
            return new Outcome( Outcome.State.START, Outcome.Code.DENIED_PARAMETER_VALIDATION, "Product Identifier null" );
        }
        return null;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////////
    // Static class representing the product to activate
    ///////////////////////////////////////////////////////////////////////////////////////////////////////
    public static final class StoredUseActivation extends Product {

        private static final long serialVersionUID = 1L;

        /**
         * This is serialised as the Identifier child element. It stays null until setIdentifierId
         * is called, and validate rejects it while null.
         */
        @Element(name="Identifier")
       private String identifier = null;

        /**
         * Private constructor.
         */
        private StoredUseActivation() {
            // Do nothing here
        } // constructor

    } // class StoredUseActivation

} // class
