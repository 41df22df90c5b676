// Stand-in for an NFC ITSO smartcard (a CMD2 ISO-DEP card, a device): answers the APDUs the
// smartcard SDK sends (select, read binary of the parameter EF, shell, directory and product
// sectors, get challenge) from a card image it holds, behind a real android.nfc.Tag.
package standin.smartcard;

import android.nfc.INfcTag;
import android.nfc.NdefMessage;
import android.nfc.Tag;
import android.nfc.TransceiveResult;
import android.os.Bundle;
import android.os.IBinder;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Random;

public class SimulatedItsoCard implements INfcTag {
    private static final byte[] ITSO_AID = {(byte) 0xA0, 0x00, 0x00, 0x02, 0x16, 0x49, 0x54, 0x53, 0x4F, 0x2D, 0x31};
    private static final byte[] DF_FID = {0x11, 0x00};
    private static final int STORAGE_SFI = 0x01;
    private static final int PARAM_SFI = 0x0F;
    private static final int NUM_SECTORS = 8;
    private static final int DF = -2;
    private static final int NONE = -1;
    private static final int TECH_NFC_A = 1;
    private static final int TECH_ISO_DEP = 3;
    private static final byte[] OK = {(byte) 0x90, 0x00};

    private final byte[] paramEf;
    private final byte[] shell;
    private final byte[][] sectors = new byte[NUM_SECTORS][];
    private final Random random = new Random();
    private boolean present = true;
    private boolean appSelected;
    private int selected = NONE;
    public int apduCount;

    private SimulatedItsoCard(byte[] shell) {
        this.shell = shell;
        this.paramEf = bytes(0xC3, 1, STORAGE_SFI, 0xC6, 2, DF_FID[0], DF_FID[1]);
    }

    /** A card holding a TYP 22 product (directory slot 0, sector 1) and a TYP 23 product (slot 1, sector 2). */
    public static SimulatedItsoCard withType22AndType23() {
        SimulatedItsoCard card = new SimulatedItsoCard(shell());
        byte[] dir = directory(1);
        card.sectors[NUM_SECTORS - 2] = dir;
        card.sectors[NUM_SECTORS - 1] = directory(0);
        card.sectors[1] = type22();
        card.sectors[2] = type23();
        return card;
    }

    /** A card whose shell is cut short, so the reader can't parse it. */
    public static SimulatedItsoCard withBadShell() {
        SimulatedItsoCard card = withType22AndType23();
        return new SimulatedItsoCard(Arrays.copyOf(card.shell, 6)).copySectors(card);
    }

    private SimulatedItsoCard copySectors(SimulatedItsoCard other) {
        System.arraycopy(other.sectors, 0, sectors, 0, NUM_SECTORS);
        return this;
    }

    /** The tag Android would hand to the reader callback for this card (NFC-A, ISO-DEP). */
    public Tag tag() {
        Bundle nfcA = new Bundle();
        nfcA.putShort("sak", (short) 0x20);
        nfcA.putByteArray("atqa", new byte[]{0x04, 0x00});
        Bundle isoDep = new Bundle();
        isoDep.putByteArray("histbytes", new byte[0]);
        return new Tag(new byte[]{0x04, 0x11, 0x22, 0x33, 0x44, 0x55, 0x66},
                new int[]{TECH_NFC_A, TECH_ISO_DEP}, new Bundle[]{nfcA, isoDep}, 1, 0L, this);
    }

    /** Takes the card off the reader. */
    public void remove() {
        present = false;
    }

    /** Answers one command APDU with its response (data + SW1 SW2). */
    public synchronized byte[] process(byte[] apdu) {
        apduCount++;
        if (apdu.length < 4 || apdu[0] != 0x00) {
            return sw(0x6E, 0x00);
        }
        int ins = apdu[1] & 0xFF;
        int p1 = apdu[2] & 0xFF;
        byte[] data = apdu.length > 5 ? Arrays.copyOfRange(apdu, 5, 5 + (apdu[4] & 0xFF)) : new byte[0];
        switch (ins) {
            case 0xA4:
                return select(p1, data);
            case 0xB0:
                return readBinary(p1);
            case 0x84:
                byte[] challenge = new byte[8];
                random.nextBytes(challenge);
                return concat(challenge, OK);
            default:
                return sw(0x6D, 0x00);
        }
    }

    private byte[] select(int p1, byte[] data) {
        if (p1 == 0x04) {
            appSelected = Arrays.equals(data, ITSO_AID);
            selected = NONE;
            return appSelected ? OK : sw(0x6A, 0x82);
        }
        if (data.length == 0) {
            return OK; // select of the MF
        }
        if (p1 == 0x00 && Arrays.equals(data, DF_FID)) {
            selected = DF;
            return OK;
        }
        if (p1 == 0x08 && data.length >= 2 && data[data.length - 2] == 0x01) {
            int sector = data[data.length - 1] & 0xFF;
            if (sector == 0) {
                selected = DF;
                return OK;
            }
            if (sector < NUM_SECTORS && sectors[sector] != null) {
                selected = sector;
                return OK;
            }
        }
        return sw(0x6A, 0x82);
    }

    private byte[] readBinary(int p1) {
        if (!appSelected || (p1 & 0x80) == 0) {
            return sw(0x69, 0x86);
        }
        int sfi = p1 & 0x1F;
        if (sfi == PARAM_SFI) {
            return concat(paramEf, OK);
        }
        if (sfi == STORAGE_SFI && selected == DF) {
            return concat(shell, OK);
        }
        if (sfi == STORAGE_SFI && selected >= 0) {
            return concat(sectors[selected], OK);
        }
        return sw(0x6A, 0x82);
    }

    // ---- card image ----

    /** Shell: header (length 6 blocks, revision 1), ISRN 633597 0123 4567890 check 1, FVC/KSC/KVC,
     *  expiry (days after 1997-01-01), sector size, 8 sectors, 2 directory entries, SCT of 2 bytes. */
    private static byte[] shell() {
        byte[] s = bytes(6 << 2, 0x01,
                0x63, 0x35, 0x97, 0x01, 0x23, 0x45, 0x67, 0x89, 0x01,
                0x01, 0x01, 0x01,
                0x2E, 0xE0,
                64, NUM_SECTORS, 2, 2);
        return Arrays.copyOf(s, 24);
    }

    /** Directory: header, entries (TYP, PTYP, expiry days, first sector), SCT (sectors 1 and 2 end
     *  the chain with marker 7), sequence number, instance ID, seal. */
    private static byte[] directory(int seq) {
        return bytes(7 << 2, 0x01,
                22, 0x10, 0x2E, 0xE0, 1,
                23, 0x20, 0x2E, 0xE0, 2,
                0xFC, 0x00,
                seq,
                0x10, 0x00, 0x00, 0x12, 0x34,
                0, 0, 0, 0, 0, 0, 0, 0);
    }

    public static byte[] type22() {
        return Arrays.copyOf(bytes(7 << 2, 0x01,
                0x00, 0x00, 0x01, 0x00, 0x00, 0x00,
                0xBB, 0x80,             // issue date 12000 days
                0x00, 0x00,             // expiry time
                0x20 | 0x03,            // class code 1, validity code 3
                0x00, 0x00, 0x00,       // validity start
                0x05, 0x7F,             // promotion code 5, every day
                0x01, 0x00, 0x00,       // 1 adult
                0x00,                   // currency
                0x04, 0xB0,             // amount 1200
                0x10, 0x00,             // agency 1, value 0
                0x00, 0x00,             // padding to the instance ID
                0x10, 0x00, 0x00, 0x12, 0x34, 0x00, 0x00, 0x01), 48);
    }

    public static byte[] type23() {
        return Arrays.copyOf(bytes(7 << 2, 0x01,
                0x00, 0x00, 0x01, 0x00, 0x00,
                0x2E, 0xE0,             // issue date 12000 days
                0x18, 0x3C,             // validity code 3, expiry time 60
                0x01,                   // class code 1
                0x02, 0x01, 0x00,       // 2 adults, 1 child
                0x00,                   // currency
                0x02, 0x58,             // 600 pence
                0x10, 0x00,             // denomination 1, value 0
                0x00, 0x00, 0x00, 0x00, // photocard number
                0x07, 0x00, 0x00,       // promotion code 7, CPICC
                0x00,                   // padding to the instance ID
                0x10, 0x00, 0x00, 0x12, 0x34, 0x00, 0x00, 0x02), 48);
    }

    private static byte[] bytes(int... values) {
        byte[] b = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            b[i] = (byte) values[i];
        }
        return b;
    }

    private static byte[] sw(int sw1, int sw2) {
        return bytes(sw1, sw2);
    }

    private static byte[] concat(byte[] a, byte[] b) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(a, 0, a.length);
        out.write(b, 0, b.length);
        return out.toByteArray();
    }

    // ---- the tag service Android's Tag and tag technologies call ----

    @Override public int connect(int handle, int technology) { return present ? 0 : -1; }
    @Override public int reconnect(int handle) { return present ? 0 : -1; }
    @Override public int[] getTechList(int handle) { return new int[]{TECH_NFC_A, TECH_ISO_DEP}; }
    @Override public boolean isNdef(int handle) { return false; }
    @Override public boolean isPresent(int handle) { return present; }

    @Override
    public TransceiveResult transceive(int handle, byte[] data, boolean raw) {
        if (!present) {
            return new TransceiveResult(TransceiveResult.RESULT_TAGLOST, null);
        }
        return new TransceiveResult(TransceiveResult.RESULT_SUCCESS, process(data));
    }

    @Override public NdefMessage ndefRead(int handle) { return null; }
    @Override public int ndefWrite(int handle, NdefMessage msg) { return -1; }
    @Override public int ndefMakeReadOnly(int handle) { return -1; }
    @Override public boolean ndefIsWritable(int handle) { return false; }
    @Override public int formatNdef(int handle, byte[] key) { return -1; }
    @Override public Tag rediscover(int handle) { return tag(); }
    @Override public int setTimeout(int technology, int timeout) { return 0; }
    @Override public int getTimeout(int technology) { return 1000; }
    @Override public void resetTimeouts() {}
    @Override public boolean canMakeReadOnly(int ndefType) { return false; }
    @Override public int getMaxTransceiveLength(int technology) { return 261; }
    @Override public boolean getExtendedLengthApdusSupported() { return false; }
    @Override public boolean isTagUpToDate(long cookie) { return true; }
    @Override public IBinder asBinder() { return null; }
}
