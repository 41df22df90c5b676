package com.ixmeto.rtd.enabler.common;


import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;

import okio.ByteString;

/**
 * A utility class for manipulating bytes.
 */
public class ByteUtils {

    /**
     * Each entry is indexed by a nibble value from 0 to 15, and the digits come out in upper case.
     */
    private static final char[] HEX_DIGITS = new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C',
            'D', 'E', 'F' };

    // Call-sequence counters; their parity selects between code paths.
    private static int step = 1;
    private static int state;

    static {
        int i = 1 + 75;
        state = i % 128;
        if (i % 2 != 0) {
            throw null;
        }
    }

    private ByteUtils() {}

    /**
     * Converts a byte to a two-character hex string.
     *
     * @param b The byte to convert
     * @return The hex equivalent of the byte
     */
    public static String byteToString(byte b) {
        char[] chars = new char[2];
        // Masking with 0xFF before the shift stops sign extension. (byte) 0xA5 gives index 10 for
        // 'A' and index 5 for '5', producing "A5".
        chars[0] = HEX_DIGITS[(b & 0xFF) >>> 4];
        chars[1] = HEX_DIGITS[b & 0x0F];

        String result = new String(chars);
        int i = step + 25;
        state = i % 128;
        if (i % 2 != 0) {
            throw null;
        }
        return result;
    }

    /**
     * Converts a byte array to a hex string.
     *
     * @param bin Byte array to convert to string
     * @return Hex string
     */
    public static String byteArrayToString(byte[] bin) {
        int i = step + 33;
        int j = i % 128;
        state = j;
        if (i % 2 != 0) {
            throw null;
        }
        // Null input returns null rather than an empty string. An empty array still gives "".
        if (bin == null) {
            return null;
        }
        // Each byte becomes exactly two characters.
        char[] chars = new char[bin.length * 2];
        j += 53;
        step = j % 128;

        int pos = 0;
        int value;
        for (byte aBin : bin) {
            value = aBin & 0xFF;
            chars[pos++] = HEX_DIGITS[value >>> 4 & 0x0F];
            chars[pos++] = HEX_DIGITS[value & 0x0F];
        }

        return new String(chars);
    }

    /**
     * Converts part of a byte array to a hex string.
     *
     * @param bin Byte array to convert to string
     * @param decimal The index of the first byte to convert
     * @param notHexPadding The number of bytes to convert
     * @return Hex string
     */
    public static String byteArrayToString(byte[] bin, int decimal, int notHexPadding) {
        int i = step + 85;
        state = i % 128;
        if (i % 2 != 0) {
            return byteArrayToString(Arrays.copyOfRange(bin, decimal, decimal - notHexPadding));
        } else {
            // This converts bin[decimal] up to but not including bin[decimal + notHexPadding]. If
            // the range runs past the end, Arrays.copyOfRange pads with zero bytes, which print as
            // "00".
            return byteArrayToString(Arrays.copyOfRange(bin, decimal, decimal + notHexPadding));
        }
    }

    /**
     * Converts a string to a byte array.
     *
     * @param source Hex string to convert to byte array
     * @return Byte array
     */
    public static byte[] stringToByteArray(String source) {
        step = (state + 15) % 128;
        ByteString.Companion decodePath = ByteString.Companion;
        byte[] bytes = ByteString.decodeHex(source).toByteArray();
        int i = step + 67;
        state = i % 128;
        if (i % 2 != 0) {
            int unused = 58 / 0;
        }
        return bytes;
    }

    /**
     * Converts a byte to an unsigned value by masking 0xFF.
     *
     * @param intTransformable Byte to cast to unsigned short
     * @return Unsigned short from byte
     */
    public static short b2s(byte intTransformable) {
        int i = state + 35;
        step = i % 128;
        if (i % 2 == 0) {
            return (short) (intTransformable & 0x52CB);
        } else {
            // The mask gives a value from 0 to 255, so (byte) 0xFF becomes 255 instead of -1.
            return (short) (intTransformable & 0xFF);
        }
    }

    /**
     * Compares a bit flag of a byte
     *
     * @param value The byte
     * @param bitFlag Integer representing the bit to compare
     * @return true if bit is set, otherwise false
     */
    public static boolean isBitSet(int value, int bitFlag) {
        int i = (step + 43) % 128;
        state = i;
        // bitFlag is a bit index counted from the least significant bit, so 3 tests 0x08. Java
        // uses only the low five bits of an int shift count, so 32 tests bit 0.
        int comparison = (1 << bitFlag);
        if ((value & comparison) == comparison) {
            i += 35;
            step = i % 128;
            return true;
        }
        i += 61;
        step = i % 128;
        return false;
    }

    /**
     * Concatenates a list of byte arrays into a single byte array.
     *
     * @param bytes A list of byte arrays to concatenate.
     * @return A byte array representing all the arrays in the list
     */
    public static byte[] concat(int offset, List<byte[]> bytes) {
        int i = step + 39;
        state = i % 128;
        if (i % 2 != 0) {
            concat(offset, null, bytes);
            throw null;
        }
        return concat(offset, null, bytes);
    }

    /**
     * Concatenates a list of byte arrays into a single byte array.
     *
     * @param bytes A variable number of byte arrays to concatenate.
     * @return A byte array representing all the arrays in the list
     */
    public static byte[] concat(int offset, byte[]... bytes) {
        int i = state + 53;
        step = i % 128;
        int parity = i % 2;
        List<byte[]> list = Arrays.asList(bytes);
        if (parity == 0) {
            concat(offset, list);
            throw null;
        }
        byte[] result = concat(offset, list);
        int j = state + 35;
        step = j % 128;
        if (j % 2 == 0) {
            int unused = 98 / 0;
        }
        return result;
    }

    /**
     * Concatenates a variable number of byte arrays into a single byte array.
     *
     * @param list A list of byte arrays to concatenate.
     * @param byteLimit The maximum number of bytes to concatenate. If null, no max is set.
     * @return A byte array representing all the arrays in the list
     */
    public static byte[] concat(int offset, Integer byteLimit, byte[]... list) {
        int i = step + 7;
        state = i % 128;
        int parity = i % 2;
        byte[] result = concat(offset, byteLimit, Arrays.asList(list));
        if (parity != 0) {
            int unused = 93 / 0;
        }
        step = (state + 97) % 128;
        return result;
    }

    /**
     * Concatenates a list of byte arrays into a single byte array.
     *
     * @param byteLimit The maximum number of bytes to concatenate. If null, no max is set.
     * @param bytes A list of byte arrays to concatenate.
     * @return A byte array representing all the arrays in the list
     */
    public static byte[] concat(final int offset, Integer byteLimit, final List<byte[]> bytes) {
        // A negative limit is rejected and a zero limit returns an empty array before any list
        // element is read.
        if (byteLimit != null && byteLimit < 0) {
            throw new IllegalArgumentException("length cannot be less than 0, length was " + byteLimit);
        }
        if (byteLimit != null && byteLimit == 0) {
            return new byte[0];
        }
        int totalLength = 0;
        // With no limit, 100 is only the stream's starting capacity and the output can grow beyond
        // it.
        int byteLimitLocal = byteLimit != null ? byteLimit : 100;
        ByteArrayOutputStream stream = new ByteArrayOutputStream(byteLimitLocal);
        int localLength;
        int startingPosition;
        for (byte[] array : bytes) {
            // totalLength counts every byte seen so far, including skipped ones. Arrays that end
            // at or before offset contribute nothing, and a null element throws.
            totalLength += array.length;
            if (totalLength <= offset) {
                continue;
            }
            // Only the first array actually written can start partway through. With arrays of 4
            // and 4 bytes and offset 6, the second starts at 4 - (8 - 6) = 2.
            startingPosition = stream.size() == 0 ? array.length - (totalLength - offset) : 0;
            localLength = array.length - startingPosition;
            if (byteLimit != null && localLength > byteLimit) {
                localLength = byteLimit;
            }
            stream.write(array, startingPosition, localLength);

            if (byteLimit == null) {
                continue;
            }

            // The limit shrinks by what was written, and the loop stops once it is used up. With
            // limit 5 and arrays of 3 and 4 bytes, all 3 bytes are written, then 2 of the 4.
            byteLimitLocal = byteLimit - localLength;
            if (byteLimitLocal <= 0) {
                break;
            }
            byteLimit = byteLimitLocal;
        }

        return stream.toByteArray();
    }
}
