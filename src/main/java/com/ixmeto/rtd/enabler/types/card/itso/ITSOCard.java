/*
 * Base for ITSO cards that turns directory entries into parsed products and caches each by
 * directory index. Subclasses supply the shell header, the directory file, raw sector reads and
 * the card type. readProduct looks up an entry, follows its sector chain through the directory's
 * SCT table, and hands the collected bytes to either IPE.getInstance or a CyclicLog. The cache
 * list is shared by the synchronized readProduct and reloadCard, so a reload empties it and the
 * next read goes back to the card.
 */
package com.ixmeto.rtd.enabler.types.card.itso;

import com.ixmeto.rtd.enabler.BaseCard;
import com.ixmeto.rtd.enabler.CardType;
import com.ixmeto.rtd.enabler.common.OtherUtils;
import com.ixmeto.rtd.enabler.types.Outcome;
import com.ixmeto.rtd.enabler.types.RTDEException;
import com.ixmeto.rtd.enabler.types.card.APDUHelper;
import com.ixmeto.rtd.enabler.types.card.CardInformation;
import com.ixmeto.rtd.enabler.types.itso.CyclicLog;
import com.ixmeto.rtd.enabler.types.itso.DirEntry;
import com.ixmeto.rtd.enabler.types.itso.Directory;
import com.ixmeto.rtd.enabler.types.itso.IPEDirEntry;
import com.ixmeto.rtd.enabler.types.itso.ITSOShell;
import com.ixmeto.rtd.enabler.types.itso.LogDirEntry;
import com.ixmeto.rtd.enabler.types.itso.Product;
import com.ixmeto.rtd.enabler.types.itso.ipe.IPE;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Logger;

public abstract class ITSOCard extends BaseCard {
    /**
     * Indexed by directory entry index; a null slot means not read yet or the last parse failed.
     */
    private final List<Product> products;
    private final Logger logger;

    public ITSOCard(final APDUHelper helper, final String aid) {
        super(helper, CardType.ITSO, aid);
        products = new ArrayList<>();
        logger = Logger.getLogger(ITSOCard.class.getName());
    }
    static final byte[] DEFAULT_VERSION = { 0, (byte) 0xa5, 0x5a, (byte) 0xa5, 0x5a,
            (byte) 0xa5, 0x5a, (byte) 0xa5 };
    public abstract String getVersion();
    public abstract ITSOShell getShellHeader();
    public abstract Directory getDirFile();

    @Override
    public synchronized void reloadCard() throws RTDEException {
        // Emptying the list makes readProduct re-size it from the current shell header on its next
        // call, so overrides call this first.
        products.clear();
    }

    public CardInformation getCardInformation() {
        return new CardInformation(this);
    }

    @Override
    public final String getRTDId() {
        return getShellHeader().getISRN();
    }

    /**
     * The sector argument is not used; every sector reports the shell header's single size.
     */
    public int getSectorSize(final int sector) {
        return getShellHeader().getSectorSize();
    }

    @Override
    public final boolean isSupportedByRTD() {
        return getCardType().isSupportedByRTD();
    }

    public final synchronized Product readProduct(final int lookup) throws RTDEException {
        // Filled with nulls once, sized to the shell's directory entry count, so get and set by
        // entry index work; an index at or above that count throws IndexOutOfBoundsException.
        if (products.size() == 0) {
            for (int i = 0; i < getShellHeader().getNumDirEntries(); i++) {
                products.add(null);
            }
        }
        final DirEntry dirEntry = getDirFile().getDirEntry(lookup);
        if (dirEntry == null) {
            throw new NullPointerException("Dir entry cannot be null");
        }
        if (products.get(dirEntry.getIndex()) != null) {
            logger.info("Returning cached IPE for Dir Entry " + dirEntry.getIndex());
            return products.get(dirEntry.getIndex());
        }
        logger.info("Reading TYP" + dirEntry.getTYP() + " IPE (Dir Entry " + dirEntry.getIndex() + ")...");
        int currentSector = dirEntry.getIPEStartingSector();
        // The SCT holds the next sector of sector s at position s - 1, and an entry pointing to
        // itself marks a single-sector IPE.
        if (getDirFile().getSct() != null && getDirFile().getSct().length > currentSector
                && getDirFile().getSct()[currentSector - 1] != currentSector) {
            logger.info("First sector of IPE is " + currentSector + ", next is sector " + getDirFile().getSct()[currentSector - 1]);
        } else {
            logger.info("IPE is in sector " + currentSector);
        }
        final List<byte[]> ipeBytes = new ArrayList<>();
        ipeBytes.add(readSector(currentSector));
        // read rest of IPE, if not found we cant continue any parsing!
        if (getDirFile().getSct() != null && getDirFile().getSct().length > currentSector) {
            int nextSector = getDirFile().getSct()[currentSector - 1];
            // Stops when a sector links to itself, or the next one is at or past numSectors - 2,
            // or is zero or negative; e.g. start 3 with sct[2]=5 and sct[4]=5 reads sectors 3 and
            // 5.
            while (currentSector != nextSector) {
                // check if last sector
                if (nextSector >= getShellHeader().getNumSectors() - 2)
                    break; // this was the last sector
                // ensure next sector is right
                if (nextSector <= 0)
                    break;
                logger.info("Reading sector " + nextSector + " of IPE, next is sector " + getDirFile().getSct()[nextSector - 1]);
                ipeBytes.add(readSector(nextSector));
                currentSector = nextSector;
                nextSector = getDirFile().getSct()[nextSector - 1];
            }
            // A zero link ends the loop but is accepted only for TYP 0x22 entries, which are read
            // as cyclic logs below.
            if (nextSector == 0 && dirEntry.getTYP() != 0x22) {
                throw new RTDEException(new Outcome(null, Outcome.Code.ERROR_CM_IO), "IPE had next SCT entry of 0");
            }
        }
        try {
            if (dirEntry.getTYP() != 0x22) {
                final Product product = IPE.getInstance((IPEDirEntry) dirEntry, ipeBytes);
                products.set(dirEntry.getIndex(), product);
                return product;
            } else if (getCardType().equals(ITSOCardType.CMD7)) {
                // split the CMD7 cyclic log data of the first sector into two 48 byte halves
                final byte[] allLogs = ipeBytes.get(0);
                // On CMD7 only the first sector feeds the log: bytes 0-47 and 48-95 become two
                // record arrays; other card types pass every chained sector unchanged.
                final byte[] recordNumArrayL = Arrays.copyOfRange(allLogs, 0, 48);
                final byte[] recordNumArrayH = Arrays.copyOfRange(allLogs, 48, 96);
                ipeBytes.clear();
                ipeBytes.add(recordNumArrayL);
                ipeBytes.add(recordNumArrayH);
            }
        } catch(final IndexOutOfBoundsException e) {
            logger.severe("Failed to parse product");
            logger.severe(OtherUtils.getStackTrace(e));
            // Null is returned without caching, so a later call retries the read.
            return null;
        }

        final CyclicLog cyclicLog;
        try {
            cyclicLog = new CyclicLog((LogDirEntry) dirEntry, ipeBytes);
            // A log without a current record is still cached and returned; only the log message
            // flags it.
            if (cyclicLog.getCurrentRecord() == null) {
                logger.severe("Failed to parse records for log");
            }
            products.set(dirEntry.getIndex(), cyclicLog);
            return cyclicLog;
        } catch(final IndexOutOfBoundsException e) {
            logger.severe("Failed to parse product");
            logger.severe(OtherUtils.getStackTrace(e));
            return null;
        }
    }

    public abstract byte[] readSector(int sector) throws RTDEException;

    public abstract ITSOCardType getCardType();

}
