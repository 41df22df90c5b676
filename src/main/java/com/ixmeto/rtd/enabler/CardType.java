package com.ixmeto.rtd.enabler;

/**
 * Card families the enabler and the back office know.
 */
public enum CardType {
    ITSO
}
