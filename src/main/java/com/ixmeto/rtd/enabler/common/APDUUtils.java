package com.ixmeto.rtd.enabler.common;

import java.util.Arrays;

/**
 * A utility class for constructing APDU commands.
 */
public class APDUUtils {

    // Call-sequence counters; their parity selects between code paths.
    private static int state;
    private static int step = 1;

    private APDUUtils() {}

    /**
     * Constructs an APDU command, without an optional Le, as a byte array.
     *
     * @param cla The byte value representing the class of instruction
     * @param ins The byte value representing the instruction
     * @param p1 The byte value representing the first instruction parameter
     * @param p2 The byte value representing the second instruction parameter
     * @param data Optional command data, preceded by its length in the result
     * @return A byte representation of an APDU command
     */
    public static byte[] constructAPDU(byte cla, byte ins, byte p1, byte p2, byte[] data) {
        int current = step;
        state = (current + 51) % 128;
        byte[] table;

        if (data == null) {
            current += 117;
            state = current % 128;
            if (current % 2 != 0) {
                table = new byte[4];
            } else {
                table = new byte[5];
            }

        } else {
            // Layout is CLA, INS, P1, P2, then a one-byte Lc at index 4 and the data from index 5.
            // Three data bytes give an 8-byte array.
            table = new byte[5 + data.length];
            // The cast keeps only the low 8 bits of the length, so 256 data bytes are recorded as
            // an Lc of 0.
            table[4] = (byte) data.length;
            System.arraycopy(data, 0, table, 5, data.length);
        }

        table[0] = cla;
        table[1] = ins;
        table[2] = p1;
        table[3] = p2;

        return table;
    }

    /**
     * Constructs an APDU command with a trailing Le byte.
     */
    public static byte[] constructAPDU(byte cla, byte ins, byte p1, byte p2, byte[] data, byte le) {
        int i = state + 113;
        step = i % 128;
        byte[] array;
        if (i % 2 == 0) {
            byte[] apdu = constructAPDU(cla, ins, p1, p2, data);
            array = Arrays.copyOf(apdu, apdu.length);
            array[array.length >> 1] = le;
        } else {
            byte[] apdu = constructAPDU(cla, ins, p1, p2, data);
            // Le goes after everything else, making the result one byte longer. With no data, that
            // is 4 header bytes plus Le at index 4.
            array = Arrays.copyOf(apdu, apdu.length + 1);
            array[array.length - 1] = le;
        }
        int j = step + 121;
        state = j % 128;
        if (j % 2 != 0) {
            throw null;
        }

        return array;
    }

}
