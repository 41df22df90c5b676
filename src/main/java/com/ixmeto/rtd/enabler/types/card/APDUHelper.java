package com.ixmeto.rtd.enabler.types.card;

import com.ixmeto.rtd.enabler.types.RTDEException;

import java.util.logging.Logger;

/**
 * A link to a card that APDUs are sent over.
 */
public interface APDUHelper {
    Logger logger = Logger.getLogger(APDUHelper.class.getName());

    /**
     * Sent once after connecting, before the card type is probed; its response is ignored.
     */
    byte[] TEST_COMMAND = new byte[]{(byte) 0x00, (byte) 0xA4, (byte) 0x00, (byte) 0x00, (byte) 0x00};

    APDUResponse sendAPDU(byte[] apdu) throws RTDEException;

    void close();

    boolean isConnected();

    void invalidate();
}
