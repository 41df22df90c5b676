/*
 * Four query modes; ITransactionController.queryStatus takes one along with a device name.
 */
package com.ixmeto.rtd.enabler;

public enum QueryMode {
    DOWNLOAD_REQUEST, REQUEST, DOWNLOAD_CM, REQUEST_CM
}
