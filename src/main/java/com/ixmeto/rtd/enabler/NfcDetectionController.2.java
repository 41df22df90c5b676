/*
 * Turns Android NFC foreground dispatch on and off for an activity, limited to tags that offer
 * NfcA. While detection is on, a discovered tag makes the system fire a broadcast with a private
 * action restricted to this app's package. The static receiver catches it, adds a reader name and
 * passes the intent to ReaderIntent.readTag. enableDetection and disableDetection should be paired
 * on the same activity, because disable unregisters the receiver that enable registered.
 */
package com.ixmeto.rtd.enabler;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.tech.NfcA;

import java.util.logging.Logger;

final class NfcDetectionController extends DetectionController {

    private static final Logger LOGGER =
            Logger.getLogger(NfcDetectionController.class.getName());

    /**
     * The action is built from this class's name, so the broadcast does not collide with unrelated
     * actions.
     */
    private static final String DETECTED_ACTION =
            NfcDetectionController.class.getName() + ".internal.carddetected";
    private static final IntentFilter CARD_DETECTED_FILTER =
            new IntentFilter(DETECTED_ACTION);
    /**
     * Combined with TECH_LISTS, only tags that expose NfcA are dispatched to the pending intent.
     */
    private static final IntentFilter[] TECH_FILTERS =
            {new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED)};
    private static final String[][] TECH_LISTS =
            {new String[] {NfcA.class.getName()}};

    // Tags the foreground-dispatch intent with the reader name and hands it on.
    private static final BroadcastReceiver CARD_DETECTED_RECEIVER =
            new BroadcastReceiver() {
                @Override
                public final void onReceive(Context context, Intent intent) {
                    intent.putExtra(ReaderIntent.READER_NAME_KEY,
                            "AndroidExternalReader");
                    ReaderIntent.readTag(intent);
                }
            };

    public NfcDetectionController() {
    }

    @Override
    public final void disableDetection(Activity activity) {
        NfcAdapter nfcAdapter =
                NfcAdapter.getDefaultAdapter(activity.getApplicationContext());
        if (nfcAdapter != null) {
            activity.unregisterReceiver(CARD_DETECTED_RECEIVER);
            nfcAdapter.disableForegroundDispatch(activity);
            LOGGER.info("NFC Detection Disabled");
        } else {
            LOGGER.warning("No nfc adapter, failed to disable detection");
        }
    }

    @Override
    public final void enableDetection(Activity activity) {
        // setPackage keeps the broadcast inside this app, and the PendingIntent built from it is
        // what the NFC system fires when a matching tag appears.
        Intent intent = new Intent(DETECTED_ACTION);
        intent.setPackage(activity.getPackageName());
        PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, 0,
                intent, 0);
        NfcAdapter nfcAdapter =
                NfcAdapter.getDefaultAdapter(activity.getApplicationContext());
        if (nfcAdapter != null) {
            // Dispatch is switched on before the receiver is registered. Both happen only on a
            // device with an NFC adapter; otherwise a warning is logged and no tag is ever
            // delivered.
            nfcAdapter.enableForegroundDispatch(activity, pendingIntent,
                    TECH_FILTERS, TECH_LISTS);
            activity.registerReceiver(CARD_DETECTED_RECEIVER,
                    CARD_DETECTED_FILTER);
            LOGGER.info("NFC Detection Enabled");
        } else {
            LOGGER.warning("No nfc adapter, failed to enable detection");
        }
    }
}
