/*
 * Handles a Mifare Classic 4K ITSO card by translating each ITSO sector index through a fixed
 * table into a physical sector before reading it. loadCard takes two 112-byte directory copies
 * from one sector and keeps the newer.
 */
package com.ixmeto.rtd.enabler.types.card.itso;

import com.ixmeto.rtd.enabler.types.Outcome;
import com.ixmeto.rtd.enabler.types.RTDEException;
import com.ixmeto.rtd.enabler.types.card.MifareClassicHelper;
import com.ixmeto.rtd.enabler.types.itso.Directory;

import java.util.logging.Logger;

/**
 * Contains CMD3 implementation.
 */
public class ITSOCardCMD3 extends ITSOCardMifareClassic
{

    private Directory directory;

    private Logger log = Logger.getLogger(ITSOCardCMD3.class.getName());

    public ITSOCardCMD3(MifareClassicHelper mifareHelper, String serialNumber) throws RTDEException
    {
        super(mifareHelper, serialNumber);

        log.info("Checking if card is CMD3 (Mifare Classic 4K)...");
        refreshCard();
        log.info("Card is CMD3.");
    }

    /**
     * @see com.ixmeto.rtd.enabler.types.card.itso.ITSOCard#loadCard()
     */
    @Override
    public final void loadCard() throws RTDEException
    {
        super.loadCard();

        // Index 38 maps through SECTOR_MAP to physical sector 39.
        byte[] directoryBytes = readSector(38);
        byte[] dir0bytes = new byte[112];
        byte[] dir1bytes = new byte[112];
        // The copies start at offsets 0 and 128, so the sector data must hold at least 240 bytes
        // or arraycopy throws.
        System.arraycopy(directoryBytes, 0, dir0bytes, 0, 112);
        System.arraycopy(directoryBytes, 128, dir1bytes, 0, 112);

        try
        {
            Directory directory0 = new Directory(getShellHeader(), dir0bytes, 0, false);
            Directory directory1 = new Directory(getShellHeader(), dir1bytes, 0, false);
            // Only one directory file is used: the newer of the two
            if (directory0.isNewerThan(directory1))
            {
                directory = directory0;
            }
            else
            {
                directory = directory1;
            }
            directory.setShellBlocked(getShellHeader());
        } catch (IndexOutOfBoundsException e) { throw new RTDEException(new Outcome(null, Outcome.Code.ERROR_CM_UNSUPPORTED), "Failed to parse directory files for Mifare 4K", e); }
    }

    @Override
    public ITSOCardType getCardType()
    {
        return ITSOCardType.CMD3;
    }

    @Override
    public Directory getDirFile()
    {
        return directory;
    }

    /**
     * Forty entries, so only indices 0 to 39 are valid and any other index throws. For example,
     * index 0 reads physical sector 16 and index 39 reads physical sector 0.
     */
    private static final int[] SECTOR_MAP = new int[] {  16, 1,  17, 18, 19, 20, 21, 22, 23, 24, 32, 33, 34, 35,  2,  3,
                                                          4,  5,  6,  7,  8,  9, 10, 11, 12, 13, 14, 15, 25, 26, 27, 28,
                                                         29, 30, 31, 36, 37, 38, 39, 0 };
    
    @Override
    public int getSectorSize(int sector)
    {
        // Block count of the mapped sector, 16 bytes per block
        return ITSOCardMifareClassic.getBlockCount(SECTOR_MAP[sector]) << 4;
    }

    @Override
    public byte[] readSector(int sectorIndex) throws RTDEException
    {
        // Sizes and reads both go through SECTOR_MAP, so they always describe the same physical
        // sector.
        return super.readSector(SECTOR_MAP[sectorIndex]);
    }

}
