/*
 * Groups the code tables of the card data. Because each table is indexed by the raw code, a
 * constant's ordinal is its code: EventTypeCode.LOAD is code 2. Reordering or inserting a constant
 * shifts the meaning of every later code.
 */
package com.ixmeto.rtd.enabler.types.itso;

/**
 * Code tables of the card data; the parsers index each table by the raw code.
 */
public final class ITSOCodeResolver {
    private ITSOCodeResolver() {}

    public enum EventTypeCode {
        NONE, ISSUE, LOAD, ENTRY, EXIT, CHECK, TRANSFER, CANCEL, REFUND, ADD_VALUE, DEDUCT_VALUE,
        ADD_STORED_TICKET, DEDUCT_STORED_TICKET, ACTIVATE_STORED_TICKET, BLOCK, UNBLOCK
    }

    /**
     * Eight constants cover codes 0 to 7. The reserved entries keep the ordinals aligned with the
     * codes.
     */
    public enum AccomodationClassCode {
        UNSPECIFIED, STANDARD, FIRST, PREMIUM, BUSINESS, ECONOMY, RESERVED_6, RESERVED_7
    }

    public enum Gender {
        UNSPECIFIED, MALE, FEMALE, OTHER
    }

    public enum SeatPositionCode {
        UNSPECIFIED, WINDOW, AISLE, MIDDLE
    }

    public enum BerthPosition {
        UNSPECIFIED, LOWER, MIDDLE, UPPER
    }

    /**
     * Sixteen constants cover codes 0 to 15, with OTHER at 15.
     */
    public enum EntitlementTypeCode {
        NONE, CONCESSION, STAFF, STUDENT, SENIOR, DISABLED, COMPANION, YOUTH, CHILD, VETERAN,
        RESERVED_10, RESERVED_11, RESERVED_12, RESERVED_13, RESERVED_14, OTHER
    }

    /**
     * Sixteen constants, codes 0 to 15. The reserved slots 11 to 14 keep OTHER at 15.
     */
    public enum PaymentMeansCode {
        UNSPECIFIED, CASH, CREDIT_CARD, DEBIT_CARD, CHEQUE, VOUCHER, STORED_VALUE, WARRANT,
        ACCOUNT, ONLINE, MOBILE, RESERVED_11, RESERVED_12, RESERVED_13, RESERVED_14, OTHER
    }

    public enum ProfileCodeIOP {
        NONE, ADULT, CHILD, STUDENT, SENIOR, DISABLED, STAFF, YOUTH, RESERVED_8, RESERVED_9,
        RESERVED_10, RESERVED_11, RESERVED_12, RESERVED_13, RESERVED_14, OTHER
    }
}
