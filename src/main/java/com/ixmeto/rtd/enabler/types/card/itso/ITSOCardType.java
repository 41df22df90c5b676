package com.ixmeto.rtd.enabler.types.card.itso;

/**
 * ITSO customer media types the reader can detect.
 */
public enum ITSOCardType {
    CMD1, CMD2, CMD3, CMD4, CMD7;

    public boolean isSupportedByRTD() {
        return true;
    }
}
