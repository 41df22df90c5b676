package com.ixmeto.rtd.enabler;

import android.nfc.tech.IsoDep;

/**
 * Work on the ISO-DEP link after the test command and before the card type is probed.
 */
public interface IsoDepDetectionHook {
    void performPreDetection(IsoDep isoDep);
}
