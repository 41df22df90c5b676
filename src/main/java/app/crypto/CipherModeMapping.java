/*
 * Table indexed by CipherMode ordinal that gives 1 for ENCRYPT and 2 for DECRYPT; a constant
 * missing at run time leaves its slot at 0.
 */
package app.crypto;

public abstract class CipherModeMapping {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[CipherMode.values().length];
        try {
            mapping[CipherMode.ENCRYPT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[CipherMode.DECRYPT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        $EnumSwitchMapping$0 = mapping;
    }
}
