package com.ixmeto.rtd.enabler.types.request;

import com.ixmeto.rtd.enabler.CardType;
import com.ixmeto.rtd.enabler.types.Outcome;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * This class represents an AddSTR value request.
 */
@Root( name="AddSTRValue" )
public class AddSTRRequest extends ModifyRequest {

    private static final long serialVersionUID = 1L;

    /**
     * This is serialised as the STR child element, which holds the product name and all stored
     * parameters, including Value.
     */
    @Element( name="STR" )
    private Product productDetails = new Product();

   /**
    * The value is an int, which cannot be null. This flag records whether setValue was called, so
    * validate can report an unset value.
    */
   private boolean valueSet       = false;

    ///////////////////////////////////////////////////////////////////////////////////////////////////////
    //  Construction and initialisation methods
    ///////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Public constructor.
     */
    public AddSTRRequest() {
        // Do nothing here
    } // constructor

    /**
     * Public constructor.
     *
     * @param cardNo  The id (ID) of the card holding the product
     * @param cardType The type (Type) of card
     * @param productName The name (Name) of the product
     * @param value The value for the STR
     */
    public AddSTRRequest( final String cardNo, final CardType cardType, final String productName, final int value ) {
        // The no-argument constructor does nothing. It is called only to keep the two construction
        // paths aligned.
        this();
        this.cardId = cardNo;
        this.cardType = cardType;
        this.productDetails.setProductName( productName );
        // setValue is used instead of storeParam so that valueSet is also marked.
        this.setValue( value );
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
        // This delegates so that every parameter ends up inside the STR product element.
        return this.storeParam( name, value );
    }

    /**
     * Set the card id.
     *
     * @param cardId The new cardId
     *
     * @return AddSTRRequest
     */
    public AddSTRRequest setCardId( final String cardId ) {
        this.cardId = cardId;
        return this;
    }

    /**
     * Set the card type.
     *
     * @param cardType The new cardType
     *
     * @return AddSTRRequest
     */
    public AddSTRRequest setCardType( final CardType cardType ) {
        this.cardType = cardType;
        return this;
    }

    /**
     * Set the product name.
     *
     * @param productName The product name to be added to.
     *
     * @return AddSTRRequest
     */
    public AddSTRRequest setProductName( final String productName ) {
        this.productDetails.setProductName( productName );
       return this;
    }

    /**
     * Set the value available in the STR.
     *
     * @param value The value
     *
     * @return AddSTRRequest
     */
    public AddSTRRequest setValue( final int value ) {
        // The flag is set before the value is stored. The int is boxed and stored as its decimal
        // string, so 150 becomes "150".
        this.valueSet = true;
       return this.storeParam( "Value", value );
    }

    /**
     * Validate the request entity prior to transmission.
     *
     * @return Outcome an outcome entity for any error
     */
    @Override
    public Outcome validate() {
        final Outcome result;
        if( (result=super.validate()) != null ) {
           return result;
        }
        else if( this.productDetails.getProductName() == null ) {
           return new Outcome( Outcome.State.START, Outcome.Code.DENIED_PARAMETER_VALIDATION, "Product name null" );
        }
        else if( !this.valueSet ) {
            // "Value null" means setValue was never called, since an int cannot be null.
            return new Outcome( Outcome.State.START, Outcome.Code.DENIED_PARAMETER_VALIDATION, "Value null" );
        }
        return null;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////////
    //  Helper methods
    ///////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Store a parameter in the product details.
     *
     * @param name The name of the parameter to add
     * @param value The value of the parameter to add
     *
     * @return AddSTRRequest
     */
    public AddSTRRequest storeParam( final String name, final Object value ) {
        // A null value throws NullPointerException from toString(). Returning AddSTRRequest keeps
        // chained calls on this subtype.
        this.productDetails.addParam( name, value.toString() );
       return this;
    }

}
