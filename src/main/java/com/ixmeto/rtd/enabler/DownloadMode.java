/*
 * Two download modes, passed with each of ITransactionController's typed requests.
 */
package com.ixmeto.rtd.enabler;

public enum DownloadMode {
    IMMEDIATE, DEFERRED
}
