/*
 * Sends APDUs to an NFC IsoDep tag and, when one specific command arrives, keeps a background
 * thread firing empty transceives at the tag. sendAPDU is the entry point. Each call first
 * compares the APDU with suppressCommand, starting a fresh suppression thread on a match and
 * stopping any running one otherwise. It then transmits the APDU itself and wraps the reply in an
 * APDUResponse. The suppressionThread field is shared with the worker, which reads it through
 * getSuppressionThread, and I/O failures are mapped to RTDEException outcome codes.
 */
package com.ixmeto.rtd.enabler;

import android.nfc.TagLostException;
import android.nfc.tech.IsoDep;

import com.ixmeto.rtd.enabler.common.ByteUtils;
import com.ixmeto.rtd.enabler.types.Outcome;
import com.ixmeto.rtd.enabler.types.RTDEException;
import com.ixmeto.rtd.enabler.types.card.APDUHelper;
import com.ixmeto.rtd.enabler.types.card.APDUResponse;

import java.io.IOException;
import java.util.Arrays;
import java.util.logging.Logger;

class AndroidAPDUHelper extends AbstractTagWrapper<IsoDep> implements APDUHelper {
    private static int flagClear = 0;
    private static int flagInit = 1;
    // An APDU equal to this one switches on presence-check suppression; any other switches it off
    private final byte[] suppressCommand = new byte[]{-112, 10, 0, 0, 1, 1, 0};
    private Thread suppressionThread = null;

    public AndroidAPDUHelper(IsoDep isoDep) {
        super(isoDep);
    }

    /**
     * Lets the anonymous worker read the current suppressionThread field of the helper that
     * started it.
     */
    public static Thread getSuppressionThread(AndroidAPDUHelper androidAPDUHelper) {
        int clear = flagClear;
        flagInit = (clear + 97) % 128;
        Thread thread = androidAPDUHelper.suppressionThread;
        int i = clear + 89;
        flagInit = i % 128;
        if (i % 2 == 0) {
            throw null;
        }
        return thread;
    }

    private void startSuppression() {
        // Suppression is skipped entirely on devices reporting the com.nxp.mifare system feature;
        // only the other path starts a thread.
        if (!AndroidConfigManager.appContext.getPackageManager().hasSystemFeature("com.nxp.mifare")) {
            flagInit = (flagClear + 23) % 128;
            APDUHelper.logger.fine("StartSupressPresenceCheck");
            Thread thread = this.suppressionThread;
            if (thread != null) {
                flagClear = (flagInit + 1) % 128;
                // Any earlier worker is interrupted before the field is replaced, which ends it
                // when its sleep is interrupted.
                thread.interrupt();
            }
            final AndroidAPDUHelper androidAPDUHelper = this;
            this.suppressionThread = new Thread() {
                private static int workCounter = 1;
                private static int nextState;

                @Override
                public final void run() {
                    int i = 0;
                    // Keeps the tag busy with empty transceives so the platform presence check stays quiet
                    while (i < 100) {
                        nextState = (workCounter + 37) % 128;
                        Thread current = AndroidAPDUHelper.getSuppressionThread(androidAPDUHelper);
                        // Stops when stopSuppression has cleared the field or when the thread held
                        // there has been interrupted.
                        if (current == null || current.isInterrupted()) {
                            break;
                        }
                        workCounter = (nextState + 89) % 128;
                        // A failed empty transceive is ignored so one failed ping does not end
                        // suppression; the counter still caps the loop at 100 rounds, about ten
                        // seconds of 100 ms sleeps.
                        try {
                            APDUHelper.logger.finest("Firing Empty Transceive: ".concat(String.valueOf(i)));
                            ((IsoDep) androidAPDUHelper.getTagTechnology()).transceive(new byte[0]);
                        } catch (Exception ignored) {
                        }
                        try {
                            Thread.sleep(100L);
                        } catch (InterruptedException interrupted) {
                            return;
                        }
                        int i2 = nextState + 65;
                        workCounter = i2 % 128;
                        if (i2 % 2 == 0) {
                            i += 104;
                            continue;
                        }
                        i++;
                    }
                    int i3 = workCounter + 63;
                    nextState = i3 % 128;
                    if (i3 % 2 != 0) {
                        throw null;
                    }
                }
            };
            this.suppressionThread.start();
            return;
        }
        int i = flagClear + 47;
        flagInit = i % 128;
        if (i % 2 == 0) {
            int unused = 42 / 0;
        }
    }

    private void stopSuppression() {
        int i = (flagInit + 99) % 128;
        flagClear = i;
        if (i % 2 != 0) {
            throw null;
        }
        // Clearing the field as well as interrupting means a worker between checks sees null on
        // its next pass and exits.
        if (this.suppressionThread != null) {
            APDUHelper.logger.finest("StopSupressPresenceCheck");
            this.suppressionThread.interrupt();
            this.suppressionThread = null;
        }
        flagClear = (flagInit + 107) % 128;
    }

    @Override
    public synchronized APDUResponse sendAPDU(byte[] apdu) throws RTDEException {
        APDUResponse response;
        int i = (flagClear + 7) % 128;
        flagInit = i;
        try {
            // A null APDU does not match suppressCommand, so it also stops suppression before
            // being rejected below.
            if (!Arrays.equals(apdu, this.suppressCommand)) {
                stopSuppression();
            } else {
                startSuppression();
                flagClear = (flagInit + 39) % 128;
            }
            if (apdu != null) {
                flagClear = (flagInit + 105) % 128;
                if (apdu.length != 0) {
                    Logger logger = APDUHelper.logger;
                    logger.finest("NFC->CM: " + ByteUtils.byteArrayToString(apdu));
                    // The exchange runs under this helper's lock, so concurrent sendAPDU calls are
                    // serialised, but the worker's empty transceives do not take that lock.
                    response = new APDUResponse(getTagTechnology().transceive(apdu));
                    logger.finest("NFC<-CM: " + ByteUtils.byteArrayToString(response.bytes) + "," + response.swBytes);
                    return response;
                }
            }
            // Null or empty APDUs raise IllegalArgumentException, which none of the catch clauses
            // below handles, so it reaches the caller unwrapped.
            throw new IllegalArgumentException("APDU cannot be null or 0-length");
        } catch (TagLostException e) {
            // TagLostException is an IOException subclass, so this clause must come before the
            // IOException one for a removed card to be reported as ERROR_CM_NOT_PRESENT rather
            // than ERROR_CM_IO.
            throw new RTDEException(new Outcome(null, Outcome.Code.ERROR_CM_NOT_PRESENT), "Card removed while sending APDUs", e);
        } catch (IOException e2) {
            throw new RTDEException(new Outcome(null, Outcome.Code.ERROR_CM_IO), "Exception while sending APDUs", e2);
        }
    }
}
