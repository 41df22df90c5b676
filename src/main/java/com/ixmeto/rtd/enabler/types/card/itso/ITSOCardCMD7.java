/*
 * Reads an ITSO card that answers CMD7-style APDUs. loadCard selects the application, then reads
 * the shell file and the MID in one batch. It then reads the directory from the last sector the
 * shell reports and caches shell, directory and MID in fields that the getters return. Every
 * exchange goes through the overridden sendAPDU, which joins multi-frame read replies and resends
 * aborted commands. validateResponse accepts only status 91 00. The constructor loads the card at
 * once, so a card that fails any step makes construction throw.
 */
package com.ixmeto.rtd.enabler.types.card.itso;

import com.ixmeto.rtd.enabler.common.APDUUtils;
import com.ixmeto.rtd.enabler.common.ByteUtils;
import com.ixmeto.rtd.enabler.types.Outcome;
import com.ixmeto.rtd.enabler.types.RTDEException;
import com.ixmeto.rtd.enabler.types.card.APDUHelper;
import com.ixmeto.rtd.enabler.types.card.APDUResponse;
import com.ixmeto.rtd.enabler.types.itso.Directory;
import com.ixmeto.rtd.enabler.types.itso.ITSOShell;

import java.util.Arrays;
import java.util.logging.Logger;

public final class ITSOCardCMD7 extends ITSOCard {
    private final Logger log = Logger.getLogger(ITSOCardCMD7.class.getName());

    /**
     * Status words are compared with equals. 91 AF keeps the frame loop in sendAPDU going, and 91
     * CA makes it resend the command.
     */
    public static final APDUResponse.SWBytes DESFIRE_ADDITIONAL_FRAMES = new APDUResponse.SWBytes((byte) 0x91, (byte) 0xAF);
    public static final APDUResponse.SWBytes DESFIRE_OK = new APDUResponse.SWBytes((byte) 0x91, (byte) 0x00);
    public static final APDUResponse.SWBytes DESFIRE_APP_NOT_FOUND = new APDUResponse.SWBytes((byte) 0x91, (byte) 0xA0);
    public static final APDUResponse.SWBytes DESFIRE_COMMAND_ABORTED = new APDUResponse.SWBytes((byte) 0x91, (byte) 0xCA);
    public static final APDUResponse.SWBytes DESFIRE_NO_CHANGES = new APDUResponse.SWBytes((byte) 0x91, (byte) 0x0C);

    private final byte[] selectAppApdu = new byte[] { // select the ITSO application by its 3-byte app id
            (byte) 0x90, 0x5A, 0x00, 0x00, 0x03, 0x16, 0x02, (byte) 0xA0, 0x00
    };

    private final byte[] readFileApdu = new byte[] { // read the shell file
            (byte) 0x90, (byte) 0xBD, 0x00, 0x00, 0x07, 0x0F, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00
    };

    private final byte[] readMidApdu = new byte[] { // response data contains the MID
            (byte) 0x90, 0x60, 0x00, 0x00, 0x00
    };

    private final byte[] additionalFrameApdu = new byte[] { // used with commands that may require multiple frames
            (byte) 0x90, (byte) 0xAF, 0x00, 0x00, 0x00
    };

    private final byte[] softwareVersionApdu = new byte[] { // answered with a challenge
            (byte) 0x90, 0x0A, 0x00, 0x00, 0x01, 0x01, 0x00
    };

    /**
     * These stay null until loadCard succeeds. The getters return these cached values and never
     * read the card again.
     */
    private ITSOShell shell = null;
    private String mid = null;
    private Directory directory = null;

    public ITSOCardCMD7(APDUHelper helper, String readerName) throws RTDEException {
        super(helper, readerName);
        log.info("Checking if card is CMD7 (DESFire)...");
        // Any RTDEException from loading propagates, so the success log below is reached only for
        // a card that answered every step.
        refreshCard();
        log.info("Card is CMD7.");
    }

    @Override
    public final void loadCard() throws RTDEException {
        // All three go out in one batch and are checked together before any parsing, so a bad
        // status is reported with all three SWs instead of surfacing as a parse error.
        byte[][] apdus = { this.selectAppApdu, this.readFileApdu, this.readMidApdu };
        super.loadCard();
        APDUResponse[] responses = sendAPDUs(apdus);
        if (!validateResponses(responses)) {
            throw new RTDEException(new Outcome(null, Outcome.Code.ERROR_CM_APDU_SW),
                    "Failed to select ITSO and read shell and MID for DESFire card, SWs: "
                            + responses[0].swBytes + ", " + responses[1].swBytes + ", " + responses[2].swBytes);
        }
        try {
            this.shell = new ITSOShell(responses[1].bytes, 0);
        } catch (IndexOutOfBoundsException e) {
            throw new RTDEException(new Outcome(null, Outcome.Code.ERROR_CM_UNSUPPORTED), "Failed to parse shell for DESFire", e);
        }

        try {
            // The shell must be parsed first, because the directory is built from it and read from
            // its last sector (getNumSectors() - 1). A reply that is too short becomes an
            // unsupported-card error instead of a raw index exception.
            this.directory = new Directory(this.shell, readSector(this.shell.getNumSectors() - 1), 0, true);
            this.directory.setShellBlocked(this.getShellHeader());
        } catch (IndexOutOfBoundsException e) {
            throw new RTDEException(new Outcome(null, Outcome.Code.ERROR_CM_UNSUPPORTED), "Failed to parse directory file for DESFire", e);
        }
        try {
            // Takes characters 28 to 41 (14 characters) of the reply's string form and puts "00"
            // in front. A string shorter than 42 characters ends in the catch below.
            this.mid = "00" + ByteUtils.byteArrayToString(responses[2].bytes).substring(28, 42);
        } catch (IndexOutOfBoundsException e) {
            throw new RTDEException(new Outcome(null, Outcome.Code.ERROR_CM_UNSUPPORTED), "Failed to parse MID for DESFire", e);
        }


    }

    @Override
    public final String generateStartMessage(int TID, String status, String gs_user) throws RTDEException {
        String retVal = super.generateStartMessage(TID, status, gs_user)
                + ByteUtils.byteArrayToString(this.getShellHeader().getFullShell()) + ","
                + this.getVersion() + ",";

        // The test below passes only when the select returns 91 00 and the challenge request
        // returns 91 AF. With resp[0] at 91 00 the middle clause is true, and the last clause
        // reduces to resp[1] equalling 91 AF. Either branch of the return appends the bytes of
        // resp[1].
        APDUResponse[] resp = sendAPDUs(this.selectAppApdu, this.softwareVersionApdu);

        // the challenge comes back with the additional-frames status
        if (validateResponse(resp[0])
                && (resp[0].swBytes.equals(DESFIRE_ADDITIONAL_FRAMES)? resp[1].swBytes.equals(DESFIRE_ADDITIONAL_FRAMES) : true)
                && (resp[1].swBytes.equals(DESFIRE_ADDITIONAL_FRAMES)? true : resp[1].swBytes.equals(DESFIRE_ADDITIONAL_FRAMES))) {
            return retVal + (resp[0].swBytes.equals(DESFIRE_ADDITIONAL_FRAMES)? ByteUtils.byteArrayToString(resp[1].bytes) : ByteUtils.byteArrayToString(resp[1].bytes));
        } else {
            throw new RTDEException(new Outcome(null, Outcome.Code.ERROR_CM_APDU_SW),
                    "failed to get Challenge response from DESFire card, SWs: " + resp[0].swBytes + ", " + resp[1].swBytes);
        }
    }

    @Override
    public final ITSOCardType getCardType() {
        return ITSOCardType.CMD7;
    }

    @Override
    public final Directory getDirFile() {
        return this.directory;
    }

    @Override
    public final ITSOShell getShellHeader() {
        return this.shell;
    }

    @Override
    public final String getVersion() {
        return this.mid;
    }

    @Override
    public final byte[] readSector(int sector) throws RTDEException {
        // Derives the file id from the sector's low four bits. Sector 0 gives 0x0F, the same id
        // readFileApdu uses. Sector 3 gives 0x0C, and sector 16 wraps back to 0x0F.
        byte fid = (byte) (0x0F ^ (sector & 0x0F));
        byte[] readApdu = APDUUtils.constructAPDU(
                (byte) 0x90,
                (byte) 0xBD,
                (byte) 0x00,
                (byte) 0x00,
                new byte[] { fid, 0, 0, 0, 0, 0, 0 }, // 0 length means full file
                (byte) 0x00
        );

        log.finer("Reading sector " + sector + " (FID " + fid + ")");
        APDUResponse response = sendAPDU(readApdu);
        log.finer("Read sector " + sector);
        // The status tested here is the last frame's, because sendAPDU has already joined the
        // frames.
        if(!validateResponse(response)) {
            throw new RTDEException(new Outcome(null, Outcome.Code.ERROR_CM_APDU_SW), "Failed to read sector " + sector + ", SW: " + response.swBytes);
        }

        return response.bytes;
    }

    @Override
    public final APDUResponse sendAPDU(byte[] apdu) throws RTDEException {
        APDUResponse response = super.sendAPDU(apdu);
        APDUResponse nextResponse;
        byte[] apduRespBytes;

        // Only commands whose second byte is 0xBD (readSector and readFileApdu) and the MID
        // request are followed through extra frames. The MID check compares array identity, so it
        // matches only when the readMidApdu field itself is passed.
        if (apdu[1] == (byte) 0xBD || apdu.equals(readMidApdu)) {
            // Each 91 AF reply triggers an additional-frame request, and that frame's data is
            // appended. For example, a 59-byte first frame plus a 5-byte second gives 64 bytes,
            // and the result carries the last frame's status.
            while (response.swBytes.equals(DESFIRE_ADDITIONAL_FRAMES)) {
                nextResponse = super.sendAPDU(additionalFrameApdu);
                apduRespBytes = Arrays.copyOf(response.bytes, response.bytes.length + nextResponse.bytes.length);
                System.arraycopy(nextResponse.bytes, 0, apduRespBytes, response.bytes.length, nextResponse.bytes.length);
                response = new APDUResponse(apduRespBytes, nextResponse.swBytes);
            }
        }

        if (response.swBytes.equals(DESFIRE_COMMAND_ABORTED)) {
            // resend while the card reports an aborted transaction
            log.finer("Last APDU aborted a transaction, resending");
            // The resend goes back through this method, so its reply is also joined and, if
            // aborted again, resent again.
            response = this.sendAPDU(apdu);
        }

        return response;
    }

    @Override
    public final boolean validateResponse(APDUResponse response) {
        // Only exactly 91 00 counts as success, so a reply left at 91 AF fails; this is why
        // multi-frame replies must be joined first.
        return DESFIRE_OK.equals(response.swBytes);
    }
}
