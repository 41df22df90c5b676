/*
 * Adapts an Android MifareUltralight tag to UltralightHelper, offering page reads and raw
 * transceive. Both operations wrap failures in RTDEException and keep the cause. A lost tag maps
 * to ERROR_CM_NOT_PRESENT and any other IOException maps to ERROR_CM_IO, so callers can tell card
 * removal apart from other I/O errors.
 */
package com.ixmeto.rtd.enabler;

import android.nfc.TagLostException;
import android.nfc.tech.MifareUltralight;

import com.ixmeto.rtd.enabler.common.ByteUtils;
import com.ixmeto.rtd.enabler.types.Outcome;
import com.ixmeto.rtd.enabler.types.RTDEException;
import com.ixmeto.rtd.enabler.types.card.APDUHelper;
import com.ixmeto.rtd.enabler.types.card.APDUResponse;
import com.ixmeto.rtd.enabler.types.card.UltralightHelper;

import java.io.IOException;

final class UltralightConnection extends AbstractTagWrapper<MifareUltralight> implements UltralightHelper {
    public UltralightConnection(MifareUltralight conn){
        super(conn);
    }

    @Override
    public final byte[] readPages(int index) throws RTDEException {
        try{
            // On Android, MifareUltralight.readPages returns four consecutive pages (16 bytes)
            // starting at index.
            return getTagTechnology().readPages(index);
        }catch(TagLostException e){
            throw new RTDEException(new Outcome(null, Outcome.Code.ERROR_CM_NOT_PRESENT),
                    "Card removed while reading page " + index, e);
        }catch(IOException e){
            throw new RTDEException(new Outcome(null, Outcome.Code.ERROR_CM_IO),
                    "Failed to read page " + Integer.toString(index), e);
        }
    }

    @Override
    public final APDUResponse sendAPDU(byte[] command) throws RTDEException {
        // Empty input is rejected before the tag is touched, and with an unchecked
        // IllegalArgumentException rather than RTDEException.
        if(command == null || command.length == 0){
            throw new IllegalArgumentException("APDU cannot be null or 0-length");
        }
        try {
            // Logged at FINEST, so the traffic shows only when that logger level is enabled.
            APDUHelper.logger.finest("NFC->CM: " + ByteUtils.byteArrayToString(command));
            // The tag's whole reply is handed to APDUResponse, whose bytes and swBytes fields feed
            // the log line below.
            APDUResponse response = new APDUResponse(getTagTechnology().transceive(command));
            APDUHelper.logger.finest("NFC<-CM: " + ByteUtils.byteArrayToString(response.bytes) +
                    "," + response.swBytes);
            return response;
        } catch (TagLostException e) {
            throw new RTDEException(new Outcome(null, Outcome.Code.ERROR_CM_NOT_PRESENT),
                    "Card removed while sending APDUs", e);
        } catch (IOException e) {
            throw new RTDEException(new Outcome(null, Outcome.Code.ERROR_CM_IO),
                    "Exception while sending APDUs", e);
        }
    }
}
