/*
 * Handles a Mifare Ultralight ITSO card through page reads on UltralightHelper. loadCard cuts the
 * shell and a CMD4-specific directory from one read starting at page 6, so there is only one
 * directory copy and no newer-copy choice. readSector ignores its index and assembles the same 44
 * bytes from four page reads in a fixed order, which is why getSectorSize is constant.
 */
package com.ixmeto.rtd.enabler.types.card.itso;

import com.ixmeto.rtd.enabler.common.ByteUtils;
import com.ixmeto.rtd.enabler.types.Outcome;
import com.ixmeto.rtd.enabler.types.RTDEException;
import com.ixmeto.rtd.enabler.types.card.UltralightHelper;
import com.ixmeto.rtd.enabler.types.itso.Directory;
import com.ixmeto.rtd.enabler.types.itso.DirectoryCMD4;
import com.ixmeto.rtd.enabler.types.itso.ITSOShell;
import com.ixmeto.rtd.enabler.types.itso.ITSOShellCMD4;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.logging.Logger;

public final class ITSOCardCMD4 extends ITSOCard
{

    private static final Logger log = Logger.getLogger(ITSOCardCMD4.class.getName());

    private final UltralightHelper helper;

    private ITSOShell shell;

    private Directory directory;

    public ITSOCardCMD4(UltralightHelper helper, String serialNumber) throws RTDEException
    {
        super(helper, serialNumber);

        this.helper = helper;

        this.shell = null;
        this.directory = null;

        log.info("Checking if card is CMD4 (Mifare Ultra Light)...");
        refreshCard();
        log.info("Card is CMD4.");
    }

    /**
     * Reads the shell and directory from the card pages.
     * 
     */
    @Override
    public final void loadCard() throws RTDEException
    {
        super.loadCard();

        // Bytes 0 to 2 become the shell and bytes 3 to 7 the directory. copyOfRange pads with
        // zeros when the read is shorter than 8 bytes, and throws only when a start offset is past
        // the end.
        byte[] cardData = helper.readPages(6);

        try
        {
            this.shell = new ITSOShellCMD4(Arrays.copyOfRange(cardData, 0, 3));
        } catch (IndexOutOfBoundsException e) { throw new RTDEException(new Outcome(null, Outcome.Code.ERROR_CM_UNSUPPORTED), "Failed to parse shell for Mifare Ultralight", e); }

        try
        {
            this.directory = new DirectoryCMD4(Arrays.copyOfRange(cardData, 3, 8), 0);
        } catch (IndexOutOfBoundsException e) { throw new RTDEException(new Outcome(null, Outcome.Code.ERROR_CM_UNSUPPORTED), "Failed to parse directory for Mifare Ultralight", e); }
    }

    @Override
    public final ITSOCardType getCardType()
    {
        return ITSOCardType.CMD4;
    }

    @Override
    public final Directory getDirFile()
    {
        return directory;
    }

    @Override
    public final int getSectorSize(int sectorIndex)
    {
        // Size of the data assembled by readSector
        return 44;
    }

    @Override
    public final ITSOShell getShellHeader()
    {
        return shell;
    }

    /**
     * Returns the default ITSO card version bytes.
     * 
     * @see com.ixmeto.rtd.enabler.types.card.itso.ITSOCard#getVersion()
     */
    @Override
    public final String getVersion()
    {
        return ByteUtils.byteArrayToString(ITSOCard.DEFAULT_VERSION);
    }

    /**
     * The unchecked cast to T is erased at runtime, so the original Throwable is rethrown
     * unchanged without being declared. Returning RuntimeException lets callers write throw
     * sneakyThrow(...) so the compiler sees the method end.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Assembles the sector data from the card pages; the index is not used.
     * 
     */
    @Override
    public final byte[] readSector(int sectorIndex) throws RTDEException
    {
        try
      {
      ByteArrayOutputStream stream = new ByteArrayOutputStream(44);
        // Page 3's read is used twice: its bytes 4 to 11 go in second and its bytes 0 to 3 go
        // last.
        byte[] readBytes = helper.readPages(3);
        
        // ByteArrayOutputStream.write throws IndexOutOfBoundsException if a read returns fewer
        // bytes than the offset and length used here, for example fewer than 16 from page 10.
        stream.write(helper.readPages(10), 0, 16);
        stream.write(readBytes, 4, 8);
        stream.write(helper.readPages(8), 0, 8);
        stream.write(helper.readPages(14), 0, 8);
        
        stream.write(readBytes, 0, 4);

        byte[] sectorBytes = stream.toByteArray();
        
        return sectorBytes;
        
      } catch (Throwable thrown) {
        // Every failure, including RTDEException from the helper, leaves the method unwrapped.
        throw sneakyThrow(thrown);
      }
    }

}
