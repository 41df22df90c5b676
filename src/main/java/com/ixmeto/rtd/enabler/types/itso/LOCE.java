/*
 * Holds a copy of a location element's body cut out of a larger buffer, together with its type
 * byte. The NLC is shown as the hex of the first two body bytes.
 */
package com.ixmeto.rtd.enabler.types.itso;

import com.ixmeto.rtd.enabler.common.ByteUtils;

import java.io.Serializable;
import java.util.Arrays;

/**
 * A location element: its type byte and body. The NLC is the first two body bytes, BCD.
 */
public class LOCE implements Serializable {
    private static final long serialVersionUID = 1L;

    private final byte type;
    private final byte[] body;

    public LOCE(int offset, byte[] data, byte type, int length) throws IndexOutOfBoundsException {
        // Checked up front because Arrays.copyOfRange would pad with zeros past the end instead of
        // failing.
        if (offset + length > data.length) {
            throw new IndexOutOfBoundsException("LOCE runs past the data");
        }
        this.type = type;
        this.body = Arrays.copyOfRange(data, offset, offset + length);
    }

    public String getNLC() {
        // A shorter body gives fewer digits: a one-byte body gives a two-digit NLC.
        return ByteUtils.byteArrayToString(Arrays.copyOf(body, Math.min(2, body.length)));
    }

    @Override
    public String toString() {
        // The mask prints the type unsigned, so byte -1 shows as 255.
        return "LOCE [type=" + (type & 0xFF) + ", NLC=" + getNLC() + ", body=0x" + ByteUtils.byteArrayToString(body) + "]";
    }
}
