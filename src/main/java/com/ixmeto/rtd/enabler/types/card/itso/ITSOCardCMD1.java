/*
 * Mifare Classic 1K ITSO card that keeps whichever of the two directory copies in sectors 14 and
 * 15 is newer and delegates sector reads to the Mifare Classic base.
 */
package com.ixmeto.rtd.enabler.types.card.itso;

import com.ixmeto.rtd.enabler.types.Outcome;
import com.ixmeto.rtd.enabler.types.RTDEException;
import com.ixmeto.rtd.enabler.types.card.MifareClassicHelper;
import com.ixmeto.rtd.enabler.types.itso.Directory;

import java.util.logging.Logger;

/**
 * ITM Type: Mifare 1K (CMD1)
 */
public final class ITSOCardCMD1 extends ITSOCardMifareClassic {
    private Logger logger;
    /**
     * Null until reloadCard has run.
     */
    private Directory dirFile;

    public ITSOCardCMD1(final MifareClassicHelper helper, final String aid) throws RTDEException {
        super(helper, aid);
        logger = Logger.getLogger(ITSOCardCMD1.class.getName());
        logger.info("Checking if card is CMD1 (Mifare Classic 1K)...");
        // Runs inside the constructor, so any RTDEException it raises propagates and no instance
        // is returned.
        refreshCard();
        logger.info("Card is CMD1.");
    }

    @Override
    public final byte[] readSector(final int sector) throws RTDEException {
        return super.readSector(sector);
    }

    @Override
    public final void reloadCard() throws RTDEException {
        super.reloadCard();
        // load sector 14 and 15
        try {
            // load sector 14 and 15
            final Directory sector14 = new Directory(getShellHeader(), readSector(14), 0, false);
            final Directory sector15 = new Directory(getShellHeader(), readSector(15), 0, false);
            // which file is newer?
            if (sector14.isNewerThan(sector15)) {
                dirFile = sector14;
            } else {
                dirFile = sector15;
            }
            dirFile.setShellBlocked(getShellHeader());
        } catch (final IndexOutOfBoundsException ex) {
            // Parse overruns from short or malformed sector data are reported as an unsupported
            // card.
            throw new RTDEException(new Outcome(null, Outcome.Code.ERROR_CM_UNSUPPORTED), "Failed to parse directory files for Mifare 1K", ex);
        }
    }

    @Override
    public final Directory getDirFile() {
        return dirFile;
    }

    @Override
    public final ITSOCardType getCardType() {
        return ITSOCardType.CMD1;
    }
}
