/*
 * Turns an NFC tag delivered in an Android Intent into a registered card session. initialise
 * builds the reader, installs it as the CardRegistry instance and can start auto-detection through
 * DetectionController; clearAll stops it again under the same flag. readTag closes existing
 * sessions for the reader name in the intent, picks a supported technology from the tag, connects,
 * and registers a card object chosen by technology and, for IsoDep, by trying CMD2 then CMD7.
 * Failures raised as RTDEException, including wrapped TagLostException and IOException, go to the
 * registry's onDetectionError instead of the caller. An optional static hook sees each IsoDep
 * connection before card detection.
 */
package com.ixmeto.rtd.enabler;

import static com.ixmeto.rtd.enabler.types.Outcome.Code.ERROR_CM_IO;
import static com.ixmeto.rtd.enabler.types.Outcome.Code.ERROR_CM_NOT_PRESENT;
import static com.ixmeto.rtd.enabler.types.Outcome.Code.ERROR_CM_UNSUPPORTED;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.TagLostException;
import android.nfc.tech.IsoDep;
import android.nfc.tech.MifareClassic;
import android.nfc.tech.MifareUltralight;
import android.nfc.tech.TagTechnology;

import com.ixmeto.rtd.enabler.types.Outcome;
import com.ixmeto.rtd.enabler.types.RTDEException;
import com.ixmeto.rtd.enabler.types.card.APDUHelper;
import com.ixmeto.rtd.enabler.types.card.itso.ITSOCardCMD1;
import com.ixmeto.rtd.enabler.types.card.itso.ITSOCardCMD2;
import com.ixmeto.rtd.enabler.types.card.itso.ITSOCardCMD3;
import com.ixmeto.rtd.enabler.types.card.itso.ITSOCardCMD4;
import com.ixmeto.rtd.enabler.types.card.itso.ITSOCardCMD7;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

//@formatter:off
final class NfcCardReader extends CardRegistry {

    private static final Logger LOGGER = Logger.getLogger(NfcCardReader.class.getName());

    /**
     * Intent extra key for the reader name, formed from this class's name plus ".readername";
     * readTag uses its value to find sessions to close and to label the new card.
     */
    public static final String READER_NAME_KEY = NfcCardReader.class.getName().concat(".readername");

    private final Application application;
    private final DetectionController detectionController;

    /**
     * Static, so one hook serves every reader instance; null means readTag makes no pre-detection
     * call.
     */
    private static IsoDepDetectionHook detectionHook = null;

    /**
     * Records whether initialise started auto-detection, so clearAll stops it only in that case.
     */
    private boolean autoDetection;

    /**
     * Private, so instances come only from initialise, which also registers them.
     */
    private NfcCardReader(final Application application, final boolean autoDetection) {

        this.detectionController = DetectionController.getInstance();
        this.application = application;
        this.autoDetection = autoDetection;
    }

    /**
     * Creates the reader and registers it as the CardRegistry instance. Auto-detection starts
     * only when asked for, and clear() stops it again on the same condition.
     */
    public static void initialise( Application application,  boolean autoDetection) {

        NfcCardReader nfcCardReader = new NfcCardReader(application, autoDetection);
        // Registered before auto-detection starts, so CardRegistry.getInstance(), which readTag
        // relies on, already returns this reader when tags begin to arrive.
        CardRegistry.setInstance(nfcCardReader);


        if(autoDetection){
        	  nfcCardReader.detectionController.startAutoDetection(application);
        }
      
    }

    /**
     * Replaces any earlier hook; passing null turns pre-detection off.
     */
    public static void setDetectionHook(final IsoDepDetectionHook hook) {
        detectionHook = hook;
    }

    /**
     * Stops auto-detection before clearing the registry's cards; synchronized on this reader.
     */
    @Override
    public final synchronized void clearAll() {
        if (this.autoDetection) {
            this.detectionController.stopAutoDetection(this.application);
        }

        super.clearAll();
    }

    /**
     * Forwards to DetectionController for the given activity; the reader keeps no state of its own
     * for this.
     */
    public final void disableDetection(final Activity activity) {
        this.detectionController.disableDetection(activity);
    }

    public final void enableDetection(final Activity activity) {
        this.detectionController.enableDetection(activity);
    }

    /**
     * Static and synchronized on the class, so tags are handled one at a time. A missing extras
     * bundle or tag causes NullPointerException, which the RTDEException catch below does not
     * intercept.
     */
    public synchronized static void readTag(final Intent intent) {
        try {
            final String deviceNameWithType = intent.getExtras().getString(READER_NAME_KEY);
            final List<CardSession> initialreters = CardRegistry.getInstance().getConnectedCards(true,
                    new String[] {deviceNameWithType});

            // Release the reader's open connections before handling the tag
            for (final CardSession connection : new ArrayList<CardSession>(initialreters)) {
                connection.close();
            }

            final Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            TagTechnology tagTechnology = null;
            // The first entry in tech-list order that matches one of the three types wins; for a
            // list {NfcA, IsoDep}, NfcA matches nothing, then IsoDep is selected and the loop
            // breaks.
            for (final String s : tag.getTechList()) {
                if (s.equals(MifareClassic.class.getName())) {
                    tagTechnology = MifareClassic.get(tag);
                } else if (s.equals(IsoDep.class.getName())) {
                    tagTechnology = IsoDep.get(tag);
                } else if (s.equals(MifareUltralight.class.getName())) {
                    tagTechnology = MifareUltralight.get(tag);
                }
                if (tagTechnology != null) {
                    break;
                }
            }

            // Nothing was connected yet, so no close is needed before reporting
            // ERROR_CM_UNSUPPORTED.
            if (tagTechnology == null) {
                throw new RTDEException(
                        new Outcome(null,ERROR_CM_UNSUPPORTED),
                        "Unsupported tag type");
            } else {
                try {
                    // Connect failures are IOException or its subclass TagLostException, mapped by
                    // the catches below.
                    tagTechnology.connect();
                    if (tagTechnology instanceof IsoDep) {
                        final IsoDep isoDep = (IsoDep) tagTechnology;
                        
                        // The response is discarded; only an exception thrown by the exchange
                        // affects the result.
                        isoDep.transceive(APDUHelper.TEST_COMMAND);                        

                        // The hook runs after connect and the test exchange, before any card
                        // object is built on the connection.
                        notifyPreDetection(isoDep);                      

                        try {
                            // On success the method returns with the connection still open, so the
                            // registered card holds it from here on.
                            CardRegistry.getInstance().addCard(
                                    new ITSOCardCMD2(
                                    		 new AndroidAPDUHelper(isoDep), deviceNameWithType));
                            
                            return;
                        } catch (final RTDEException e) {
                            // Card absence and I/O errors end detection at once; any other outcome
                            // means the card is not CMD2, so CMD7 is tried next on the same
                            // connection.
                            if (e.getOutcome().getCode() == ERROR_CM_NOT_PRESENT
                                    || e.getOutcome().getCode() == ERROR_CM_IO) {
                                throw e;
                            } else {
                                LOGGER.info("Card not CMD2: " + e);
                                try {
                                    CardRegistry.getInstance().addCard(
                                            new ITSOCardCMD7(
                                            		new AndroidAPDUHelper(isoDep),
                                                    deviceNameWithType));
                                    return;
                                } catch (final RTDEException e2) {
                                    if (e2.getOutcome().getCode() == ERROR_CM_NOT_PRESENT
                                            || e2.getOutcome().getCode() == ERROR_CM_IO) {
                                        throw e2;
                                    }
                                    LOGGER.info("Card not CMD7: " + e2);
                                }
                            }
                        }
                        // Reached only when both CMD2 and CMD7 failed with outcomes other than
                        // absence or I/O error.
                        throw new RTDEException(
                                new Outcome(null,ERROR_CM_UNSUPPORTED),
                                "Failed to determine card type");
                    } else if (tagTechnology instanceof MifareClassic) {
                        final MifareClassic mfc = (MifareClassic) tagTechnology;
                        final int size = mfc.getSize();
                        // Card size picks the type: SIZE_1K gives CMD1, SIZE_4K gives CMD3, and
                        // other sizes such as SIZE_2K or SIZE_MINI are rejected as unsupported.
                        switch (size) {
                            case MifareClassic.SIZE_1K:
                                CardRegistry.getInstance().addCard(
                                        new ITSOCardCMD1(
                                                new MifareClassicHelperImpl(mfc),
                                                deviceNameWithType));
                                break;
                            case MifareClassic.SIZE_4K:
                                CardRegistry.getInstance().addCard(
                                        new ITSOCardCMD3(
                                                new MifareClassicHelperImpl(mfc),
                                                deviceNameWithType));
                                break;
                            default:
                                throw new RTDEException(
                                        new Outcome(null,ERROR_CM_UNSUPPORTED),
                                        "Unsupported Mifare Classic of size "
                                                + mfc.getSize());
                        }
                    } else if (tagTechnology instanceof MifareUltralight) {
                        final MifareUltralight mfu = (MifareUltralight) tagTechnology;
                        // Every Ultralight tag becomes CMD4; no variant check is made.
                        CardRegistry.getInstance().addCard(
                                new ITSOCardCMD4(
                                        new UltralightConnection(mfu),
                                        deviceNameWithType));
                    } else {

                        throw new RTDEException(
                                new Outcome(null,ERROR_CM_UNSUPPORTED),
                                "Failed to determine card type");
                    }
                } catch (final RTDEException e) {
                    // Closes the connection so a failed detection leaves the tag disconnected,
                    // then rethrows unchanged for the outer catch.
                    closeQuietly(tagTechnology);
                    throw e;
                } catch (final TagLostException e) {
                    // TagLostException extends IOException, so it must be caught first; it maps to
                    // ERROR_CM_NOT_PRESENT while other I/O errors map to ERROR_CM_IO.
                    closeQuietly(tagTechnology);
                    throw new RTDEException(
                            new Outcome(null,ERROR_CM_NOT_PRESENT),
                            "Card removed while trying to carry out low level connect", e);
                } catch (final IOException e) {
                    closeQuietly(tagTechnology);
                    throw new RTDEException(
                            new Outcome(null, ERROR_CM_IO),
                            "Exception while carrying out low level connect", e);
                }
            }
        } catch (final RTDEException e) {
            // Errors are reported through the registry, so readTag's caller never sees an
            // RTDEException.
            CardRegistry.getInstance().onDetectionError(e);
        }
    }

    private static void notifyPreDetection(final IsoDep isoDep) {
        if (detectionHook != null) {
            detectionHook.performPreDetection(isoDep);
        }
    }

    /**
     * A failure to close is only logged, so the exception that caused the close is the one that
     * propagates.
     */
    private static void closeQuietly(final TagTechnology tagTechnology) {
        try {
            tagTechnology.close();
        } catch (final IOException e) {
            LOGGER.info("Failed to close tag connection: " + e);
        }
    }

}
//@formatter:on
