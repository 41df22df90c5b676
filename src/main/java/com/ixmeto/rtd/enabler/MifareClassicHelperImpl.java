/*
 * Adapts an Android MifareClassic tag to the MifareClassicHelper interface by passing raw
 * commands, sector authentication and block reads straight to the tag returned by
 * getTagTechnology(). Each operation turns a TagLostException into an RTDEException with code
 * ERROR_CM_NOT_PRESENT, and any other IOException into one with ERROR_CM_IO, so callers deal with
 * a single checked exception type. On Mifare Classic, a block's sector must be authenticated
 * before that block can be read, so authenticateSectorWithKeyA is meant to be called before
 * readBlock.
 */
package com.ixmeto.rtd.enabler;

import android.nfc.TagLostException;
import android.nfc.tech.MifareClassic;

import com.ixmeto.rtd.enabler.common.ByteUtils;
import com.ixmeto.rtd.enabler.types.Outcome;
import com.ixmeto.rtd.enabler.types.RTDEException;
import com.ixmeto.rtd.enabler.types.card.APDUHelper;
import com.ixmeto.rtd.enabler.types.card.APDUResponse;
import com.ixmeto.rtd.enabler.types.card.MifareClassicHelper;

import java.io.IOException;

final class MifareClassicHelperImpl extends AbstractTagWrapper<MifareClassic>
        implements MifareClassicHelper {

    /**
     * The tag technology is handed to the superclass, and each method reaches it again through
     * getTagTechnology().
     */
    public MifareClassicHelperImpl(MifareClassic tagTech) {
        super(tagTech);
    }

    @Override
    public final APDUResponse sendAPDU(byte[] apdu) throws RTDEException {
        try {
            if (apdu != null && apdu.length != 0) {
                APDUHelper.logger
                        .finest("NFC->CM: " + ByteUtils.byteArrayToString(apdu));
                APDUResponse response =
                        new APDUResponse(getTagTechnology().transceive(apdu));
                APDUHelper.logger.finest(
                        "NFC<-CM: " + ByteUtils.byteArrayToString(response.bytes)
                                + "," + response.swBytes);
                return response;
            }
            throw new IllegalArgumentException(
                    "APDU cannot be null or 0-length");
        } catch (TagLostException ex) {
            throw new RTDEException(
                    new Outcome(null, Outcome.Code.ERROR_CM_NOT_PRESENT),
                    "Card removed while sending APDUs", ex);
        } catch (IOException ex) {
            throw new RTDEException(
                    new Outcome(null, Outcome.Code.ERROR_CM_IO),
                    "Exception while sending APDUs", ex);
        }
    }

    @Override
    public final void authenticateSectorWithKeyA(byte[] key, int blockIndex)
            throws RTDEException {
        int sector = getTagTechnology().blockToSector(blockIndex);
        try {
            if (getTagTechnology().authenticateSectorWithKeyA(sector, key)) {
                return;
            }
            throw new RTDEException(
                    new Outcome(null, Outcome.Code.ERROR_CM_UNSUPPORTED),
                    "Failed to authenticate sector " + String.valueOf(sector));
        } catch (TagLostException ex) {
            throw new RTDEException(
                    new Outcome(null, Outcome.Code.ERROR_CM_NOT_PRESENT),
                    "Card removed while trying to authenticate sector "
                            + String.valueOf(sector), ex);
        } catch (IOException ex) {
            throw new RTDEException(
                    new Outcome(null, Outcome.Code.ERROR_CM_IO),
                    "IO Exception while trying to authenticate sector "
                            + String.valueOf(sector), ex);
        }
    }

    @Override
    public final byte[] readBlock(int blockIndex) throws RTDEException {
        try {
            return getTagTechnology().readBlock(blockIndex);
        } catch (TagLostException ex) {
            throw new RTDEException(
                    new Outcome(null, Outcome.Code.ERROR_CM_NOT_PRESENT),
                    "Mifare 4K card removed while trying to read block "
                            + String.valueOf(blockIndex), ex);
        } catch (IOException ex) {
            throw new RTDEException(
                    new Outcome(null, Outcome.Code.ERROR_CM_IO),
                    "IO Exception while trying to read block "
                            + String.valueOf(blockIndex), ex);
        }
    }
}
