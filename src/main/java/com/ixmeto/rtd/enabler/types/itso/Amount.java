package com.ixmeto.rtd.enabler.types.itso;

import java.io.Serializable;

/**
* Class encapsulates attributes for an RTD value
*
*/
public class Amount implements Serializable
{
   
   /** Payment means code */
   private final ITSOCodeResolver.PaymentMeansCode paymentMeansCode;

   /** Sales tax */
   private short salesTax;

   /** Currency code */
   private byte currencyCode;

   /** Amount */
   private final int amount;


   
   /**
    * Getter for the attribute paymentMeansCode
    * 
    * @return Payment Means Code
    */
   public ITSOCodeResolver.PaymentMeansCode getMethodOfPayment()
   {
     return paymentMeansCode;
   }
   
   
   /**
    * Getter for the attribute salesTax
    * 
    * @return Sales Tax
    */
   public short getSalesTax()
   {
     return salesTax;
   }
   
   
   /**
    * Getter for the attribute currencyCode
    * 
    * @return Currency Code
    */
   public byte getCurrencyCode()
   {
     return currencyCode;
   }
   
   
   /**
    * Getter for the attribute amount
    * 
    * @return Amount
    */
   public int getAmount()
   {
     return amount;
   }
   
   
   /**
    * Gets a string representation of this object
    * 
    * @return String representation
    */
   @Override
   public String toString()
   {
     return "Amount [" +
             "MethodOfPayment=" + paymentMeansCode + ", " +
             "SalesTax=" + salesTax + ", " +
             "CurrencyCode=" + currencyCode + ", " +
             "Amount=" + amount + "]";
   }


    /**
     * Sales tax and currency code stay 0 in the constructors that do not take them.
     */
    public Amount(byte methodOfPayment, int amount) 
    {
       // methodOfPayment is used as the ordinal of PaymentMeansCode. A negative byte, or one not
       // below the number of constants, throws ArrayIndexOutOfBoundsException.
       this.paymentMeansCode = ITSOCodeResolver.PaymentMeansCode.values()[methodOfPayment];
       this.amount = amount;
    }

    public Amount(byte methodOfPayment, short salesTax, int amount) 
    {
       this.paymentMeansCode = ITSOCodeResolver.PaymentMeansCode.values()[methodOfPayment];
       this.salesTax = salesTax;
       this.amount = amount;
    }

    /**
     * This overload is chosen over the sales-tax one only when the second argument is typed byte.
     * An int literal there matches neither and needs a cast.
     */
    public Amount(byte methodOfPayment, byte currencyCode, int amount) 
    {
       this.paymentMeansCode = ITSOCodeResolver.PaymentMeansCode.values()[methodOfPayment];
       this.currencyCode = currencyCode;
       this.amount = amount;
    }

    public Amount(byte methodOfPayment, short salesTax, byte currencyCode, int amount) 
    {
       this.paymentMeansCode = ITSOCodeResolver.PaymentMeansCode.values()[methodOfPayment];
       this.salesTax = salesTax;
       this.currencyCode = currencyCode;
       this.amount = amount;
    }
    
}
