package com.ixmeto.rtd.enabler;

/**
 * Names of the configuration values; the manifest meta-data keys are these names.
 */
public enum ClearTransactField {
    DOWNLOAD_INTERFACE_URL,
    USERNAME,
    PASSWORD,
    DEVICE_ID,
    DEVICE_ID_PREFIX,
    LOGICAL_SYSTEM_ID,
    SUBMITTING_USER_NAME
}
