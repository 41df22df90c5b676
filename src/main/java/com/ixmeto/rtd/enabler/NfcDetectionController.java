/*
 * Implements detection with Android NFC reader mode, limited to NFC-A tags and skipping the NDEF
 * check. Every instance shares one static callback. It puts each discovered tag into an Intent
 * along with a reader name and passes it to NfcCardReader.readTag. When the device has no NFC
 * adapter, both enable and disable only log a warning.
 */
package com.ixmeto.rtd.enabler;

import android.app.Activity;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;

import java.util.logging.Logger;

final class NfcDetectionController extends DetectionController {
    private static final Logger logger = Logger.getLogger(NfcDetectionController.class.getName());

    /**
     * The callback holds no state, so one static instance serves every controller.
     */
    private static final NfcAdapter.ReaderCallback readerCallback = new NfcReaderCallback();

    private final Bundle presenceExtras;

    public NfcDetectionController(){
        presenceExtras = new Bundle();
        // Android reads this delay in milliseconds, so the presence check runs about once per
        // second.
        presenceExtras.putInt(NfcAdapter.EXTRA_READER_PRESENCE_CHECK_DELAY, 1000);
    }

    @Override
    public final void enableDetection(Activity activity) {
        NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(activity.getApplicationContext());
        if(nfcAdapter != null){
            // Reader mode is bound to the given activity, which is why the lifecycle callbacks
            // call this on resume.
            nfcAdapter.enableReaderMode(activity, readerCallback,
                    NfcAdapter.FLAG_READER_NFC_A | NfcAdapter.FLAG_READER_SKIP_NDEF_CHECK, presenceExtras);
            logger.info("NFC Detection Enabled");
        }else{
            logger.warning("No nfc adapter, failed to enable detection");
        }
    }

    @Override
    public final void disableDetection(Activity activity) {
        NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(activity.getApplicationContext());
        if(nfcAdapter != null){
            nfcAdapter.disableReaderMode(activity);
            logger.info("NFC Detection Disabled");
        }else{
            logger.warning("No nfc adapter, failed to enable detection");
        }
    }

    public static final class NfcReaderCallback implements NfcAdapter.ReaderCallback{
        private NfcReaderCallback() {}

        @Override
        public final void onTagDiscovered(Tag tag) {
            Intent intent = new Intent();
            // The reader name and tag are passed as Intent extras so that readTag receives them
            // the same way it would from an NFC intent.
            intent.putExtra(NfcCardReader.READER_NAME_KEY, "AndroidExternalReader");
            intent.putExtra(NfcAdapter.EXTRA_TAG, tag);
            NfcCardReader.readTag(intent);
        }
    }
}
