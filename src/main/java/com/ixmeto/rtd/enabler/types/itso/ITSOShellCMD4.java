package com.ixmeto.rtd.enabler.types.itso;

import com.ixmeto.rtd.enabler.common.ByteUtils;

/**
 * Shell of a CMD4 (Ultralight) card: the 2-byte header and the number of sectors; it has one
 * directory entry.
 */
public class ITSOShellCMD4 extends ITSOShell {
    public ITSOShellCMD4(byte[] data) throws IndexOutOfBoundsException {
        this.header = new Header(data, 0);
        this.numSectors = ByteUtils.b2s(data[2]);
        this.numDirEntries = 1;
        this.memSectorSize = 16;
        this.fullShell = data.clone();
    }
}
