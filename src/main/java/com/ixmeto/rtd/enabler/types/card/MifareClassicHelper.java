/*
 * An APDU link with MIFARE Classic extras: sector authentication with key A, and block reads by
 * block index.
 */
package com.ixmeto.rtd.enabler.types.card;

import com.ixmeto.rtd.enabler.types.RTDEException;

public interface MifareClassicHelper extends APDUHelper {
    void authenticateSectorWithKeyA(byte[] key, int blockIndex) throws RTDEException;

    byte[] readBlock(int blockIndex) throws RTDEException;
}
