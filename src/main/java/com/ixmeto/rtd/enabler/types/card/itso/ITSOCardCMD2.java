/*
 * Talks to an ITSO card over APDUs to find its shell, parameter EF and directory, and to read
 * sectors. loadCard selects the ITSO application and takes the shell and parameter EF from the
 * select response's FCI when that parses. Otherwise it reads each of them with its own commands,
 * then reads the last two sectors and keeps the newer directory. readSector, loadCard and
 * generateStartMessage share lastSector, which records the sector currently selected so that
 * repeated reads skip the select. readSector and generateStartMessage need loadCard to have set
 * paramEF and shell first.
 */
package com.ixmeto.rtd.enabler.types.card.itso;

import com.ixmeto.rtd.enabler.common.APDUUtils;
import com.ixmeto.rtd.enabler.common.ByteUtils;
import com.ixmeto.rtd.enabler.common.OtherUtils;
import com.ixmeto.rtd.enabler.common.tlv.RecordParser;
import com.ixmeto.rtd.enabler.types.Outcome;
import com.ixmeto.rtd.enabler.types.RTDEException;
import com.ixmeto.rtd.enabler.types.card.APDUHelper;
import com.ixmeto.rtd.enabler.types.card.APDUResponse;
import com.ixmeto.rtd.enabler.types.itso.Directory;
import com.ixmeto.rtd.enabler.types.itso.FileControlInfo;
import com.ixmeto.rtd.enabler.types.itso.ITSOShell;
import com.ixmeto.rtd.enabler.types.itso.ParameterEF;
import com.ixmeto.rtd.enabler.xml.ReflectiveTlv;

import java.util.Arrays;
import java.util.List;
import java.util.logging.Logger;

/**
 * Represents a CMD2 card.
 */
public final class ITSOCardCMD2 extends ITSOCard
{
    /**
     * SELECT by name (INS A4, P1 04): Lc 0x0B is followed by eleven application identifier bytes
     * and a trailing Le of 00.
     */
    private static final byte[] SELECT_ITSO = new byte[]{
        (byte) 0x00, (byte) 0xA4, (byte) 0x04, (byte) 0x00, (byte) 0x0B, (byte) 0xA0, (byte) 0x00, (byte) 0x00, (byte) 0x02, (byte) 0x16, (byte) 0x49, (byte) 0x54, (byte) 0x53, (byte) 0x4F, (byte) 0x2D, (byte) 0x31, (byte) 0x00
    };

    /**
     * READ BINARY with the high bit of P1 set, the same short-FID form built from
     * getStorageEFShortFID below, and Le 00.
     */
    private static final byte[] READ_PARAM = new byte[]{
        (byte) 0x00, (byte) 0xB0, (byte) 0x8F, (byte) 0x00, (byte) 0x00
    };

    /**
     * GET CHALLENGE (INS 84) asking for 8 bytes; generateStartMessage appends them to the start
     * message.
     */
    private static final byte[] READ_CHALLENGE = new byte[]{
        (byte) 0x00, (byte) 0x84, (byte) 0x00, (byte) 0x00, (byte) 0x08
    };

    /**
     * Constant reported by getVersion; it is never read from the card.
     */
    private static final byte[] PLATFORM_BYTES = new byte[]{
        (byte) 0x00, (byte) 0xA5, (byte) 0x5A, (byte) 0xA5, (byte) 0x5A, (byte) 0xA5, (byte) 0x5A, (byte) 0xA5
    };

    private final Logger log = Logger.getLogger(ITSOCardCMD2.class.getName());

    /**
     * Null until loadCard fills it from the FCI or a direct read.
     */
    private ITSOShell shell;
    private ParameterEF paramEF;

    private Directory directory;
    /**
     * Sector whose elementary file is currently selected, or -1 when the current file is unknown
     * and readSector must select again.
     */
    private int lastSector;

    private RecordParser tlvParser = new RecordParser();

    /**
     * The fields are cleared before refreshCard runs, and the second log line appears only if
     * refreshCard returns without throwing.
     */
    public ITSOCardCMD2(APDUHelper apduHelper, String serialNumber) throws RTDEException
    {
        super(apduHelper, serialNumber);

        this.shell = null;
        this.paramEF = null;
        this.directory = null;
        this.lastSector = -1;

        log.info("Checking if card is CMD2 (Generic uC)...");
        refreshCard();
        log.info("Card is CMD2");
    }

    /**
     * From AID and param file, get directories and shell data
     * 
     */
    @Override
    public final void loadCard() throws RTDEException
    {
        super.loadCard();

        // STEP 1: Select the ITSO application, which changes the current file.
        lastSector = -1;
        // The application select moves the current file, so a cached lastSector would let
        // readSector skip its select and read from the wrong file.
        APDUResponse response = sendAPDU(SELECT_ITSO);

        if (!validateResponse(response))
        {
            throw new RTDEException(new Outcome(null, Outcome.Code.ERROR_CM_APDU_SW), "Unexpected response to SELECT ITSO: " + response.swBytes);
        }

        try
        {
            // If has FileControlInfo, use it
            List<ReflectiveTlv> bytes = tlvParser.parse(response.bytes, 0);
            // Any exception here is only logged, so shell and paramEF keep whatever was set and
            // the reads below fill in what is still null.
            FileControlInfo fci = new FileControlInfo(bytes);
            shell = fci.getITSOShell();
            paramEF = fci.getParameterEF();

            log.info("Parsed shell and param EF from FCI");
        } catch (Exception e) {
            log.warning("IndexOutOfBoundsException when parsing filecontrolinfo, reading shell and param ef.");
            log.warning(OtherUtils.getStackTrace(e));
        }
        
        // The parameter EF is read directly only when the FCI did not supply it.
        if(paramEF == null){
            // Retrieve param file bytes
            APDUResponse[] responses = { sendAPDU(READ_PARAM) };
    
            if (!validateResponses(responses))
            {
                throw new RTDEException(new Outcome(null, Outcome.Code.ERROR_CM_APDU_SW), "Invalid SW bytes from CMD2 card when reading param ef, SWs: " + responses[0].swBytes);
            }
            
            try
            {
                List<ReflectiveTlv> bytes = tlvParser.parse(responses[0].bytes, 0);
                // Only IndexOutOfBoundsException becomes an unsupported-card error; other parse
                // exceptions propagate unchanged.
                paramEF = new ParameterEF(responses[0].bytes, bytes);
    
                log.info("Retreived param ef");
            } catch (IndexOutOfBoundsException e) { throw new RTDEException(new Outcome(null, Outcome.Code.ERROR_CM_UNSUPPORTED), "Failed to parse param EF", e); }
        }
        
        // Shell not found in the FCI, read it from the card
        if (shell == null)
        {
            // We WILL have param data to decode
        	if (paramEF.isSelectByPath()) {
                // Path is the ITSO DF bytes plus 0x01 0x00, the same value readSector builds for
                // sector 0 (p1 = 0 | 0x01, p2 = 0), sent with P1 08 (select by path).
                byte[] selectByPathBytes = Arrays.copyOf(paramEF.getITSODF(), paramEF.getITSODF().length + 2);
        	    selectByPathBytes[selectByPathBytes.length - 2] = (byte)0x01;
        	    selectByPathBytes[selectByPathBytes.length - 1] = (byte)0x00;
	            APDUResponse response1 = sendAPDU(APDUUtils.constructAPDU((byte) 0x00, (byte) 0xA4, (byte) 0x08, (byte) 0x00, selectByPathBytes, (byte) 0x00));
	            if(!validateResponse(response1)){
	                throw new RTDEException(new Outcome(null, Outcome.Code.ERROR_CM_APDU_SW), "Failed to select ITSO shell DF by path, SW: " + response1.swBytes);
	            }
        	} else {
	            // The FID branch selects only the DF, and the read that follows takes its file
	            // from the short FID in P1.
	            APDUResponse response1 = sendAPDU(APDUUtils.constructAPDU((byte) 0x00, (byte) 0xA4, (byte) 0x00, (byte) 0x00, paramEF.getITSODF(), (byte) 0x00));
	            if(!validateResponse(response1)){
	                throw new RTDEException(new Outcome(null, Outcome.Code.ERROR_CM_APDU_SW), "Failed to select ITSO shell DF by FID, SW: " + response1.swBytes);
	            }
        	}
            
        	// P1 is the storage EF short FID with the high bit set, for example a short FID of
        	// 0x05 gives 0x85.
        	APDUResponse[] responses = { sendAPDU(APDUUtils.constructAPDU((byte) 0x00, (byte) 0xB0, (byte) (paramEF.getStorageEFShortFID() | 0x80), (byte) 0x00, null)) };
        	
            if (!validateResponses(responses))
            {
                throw new RTDEException(new Outcome(null, Outcome.Code.ERROR_CM_APDU_SW), "Invalid SW bytes from CMD2 card when reading shell, SWs: " + responses[0].swBytes);
            }
            
            try
            {
                // Parsing starts at offset 0 of the returned data.
                shell = new ITSOShell(responses[0].bytes, 0);

                log.info("Retreived shell");
            } catch (IndexOutOfBoundsException e) { throw new RTDEException(new Outcome(null, Outcome.Code.ERROR_CM_UNSUPPORTED), "Failed to parse shell", e); }
        }
        
        try {
        
            // The directory copies sit in the last two sectors, for example sectors 38 and 39 when
            // numSectors is 40. Each call selects afresh, because lastSector differs between them.
            Directory directory0 = new Directory(shell, readSector((byte)(shell.getNumSectors() - 2)), 0, false);
            Directory directory1 = new Directory(shell, readSector((byte)(shell.getNumSectors() - 1)), 0, false);
            
            // Only one directory file is used: the newer of the two
            if (directory0.isNewerThan(directory1))
            {
                directory = directory0;
            }
            else
            {
                directory = directory1;
            }
            // The chosen directory is told about the shell, so the choice must come before this
            // call.
            directory.setShellBlocked(getShellHeader());
            
        } catch (IndexOutOfBoundsException e) { throw new RTDEException(new Outcome(null, Outcome.Code.ERROR_CM_UNSUPPORTED), "Failed to parse directories from CMD2 card", e); }
        
    }

    /**
     * Append the CMD2 extra data (challenge-response?) to the start message.
     */
    @Override
    public final String generateStartMessage(int deviceSerialNumber, String deviceToken, String deviceVersion) throws RTDEException
    {
        // The result is the base message, then the shell bytes, a comma, the parameter EF bytes,
        // another comma, and the challenge bytes, with no trailing comma.
        StringBuilder message = new StringBuilder(super.generateStartMessage(deviceSerialNumber, deviceToken, deviceVersion));

        message.append(ByteUtils.byteArrayToString(getShellHeader().getFullShell())).append(",");
        message.append(ByteUtils.byteArrayToString(getParamEF().getFullParamEF())).append(",");
        
        // loadCard must have run first, because shell and paramEF are null until then.
        // The application select changes the current file, so the next readSector must select again.
        lastSector = -1;
        // Both commands go in one batch, so the challenge is responses[1] and responses[0] is the
        // select.
        APDUResponse[] responses = sendAPDUs(SELECT_ITSO, READ_CHALLENGE);

        if (!validateResponses(responses))
        {
            throw new RTDEException(new Outcome(null, Outcome.Code.ERROR_CM_APDU_SW), "Failed to get challenge response for CMD2, SW: " + responses[0].swBytes + ", "
                + responses[1].swBytes);
        }

        // The challenge is the data part of the GET CHALLENGE response, without its status word.
        message.append(ByteUtils.byteArrayToString(responses[1].bytes));
        return message.toString();
    }

    /**
     * Return CardType CMD2 cosnt.
     * 
     * @see com.ixmeto.rtd.enabler.types.card.itso.ITSOCard#getCardType()
     */
    @Override
    public final ITSOCardType getCardType()
    {
        return ITSOCardType.CMD2;
    }

    /**
     * Get directory information
     * 
     * @see com.ixmeto.rtd.enabler.types.card.itso.ITSOCard#getDirFile()
     */
    @Override
    public final Directory getDirFile()
    {
        return directory;
    }

    public final ParameterEF getParamEF()
    {
        return paramEF;
    }

    /**
     * Get ITSO Shell information
     * 
     * @see com.ixmeto.rtd.enabler.types.card.itso.ITSOCard#getShellHeader()
     */
    @Override
    public final ITSOShell getShellHeader()
    {
        return shell;
    }

    /**
     * Returns CMD2 platform bytes.
     * 
     * @see com.ixmeto.rtd.enabler.types.card.itso.ITSOCard#getVersion()
     */
    @Override
    public final String getVersion()
    {
        // Same string on every call, built from the constant.
        return ByteUtils.byteArrayToString(PLATFORM_BYTES);
    }

    /**
     * Select the sector if it is not the current one, then read it.
     * 
     */
    @Override
    public final byte[] readSector(int sectorIndex) throws RTDEException
    {
        
        // Select path using select by path if possible
        if (lastSector != sectorIndex)
        {
            // p1 is the high byte of the index with its low bit forced to 1, and p2 is the low
            // byte. Index 5 gives 0x01 0x05, and index 0x0203 gives 0x03 0x03.
            byte p1;
            byte p2;
            if (paramEF.isSelectByPath()) {
                p1 = (byte)((sectorIndex >> 8) & 0xFF | 0x01);
                p2 = (byte)(sectorIndex & 0xFF);
                
                log.info("Selecting sector " + sectorIndex + " by path.");
                // Full path is the ITSO DF bytes followed by p1 and p2 in one P1 08 select.
                byte[] selectByPathBytes = Arrays.copyOf(paramEF.getITSODF(), paramEF.getITSODF().length + 2);
                selectByPathBytes[selectByPathBytes.length - 2] = p1;
                selectByPathBytes[selectByPathBytes.length - 1] = p2;
                APDUResponse response0 = sendAPDU(APDUUtils.constructAPDU((byte) 0x00, (byte) 0xA4, (byte) 0x08, (byte) 0x00, selectByPathBytes, (byte) 0x00));
                if(!validateResponse(response0)){
                    throw new RTDEException(new Outcome(null, Outcome.Code.ERROR_CM_APDU_SW), "Failed to select sector " + sectorIndex + " by path, SW: " + response0.swBytes);
                }
            } else {
                p1 = (byte)((sectorIndex >> 8) & 0xFF | 0x01);
                // Casting keeps the low 8 bits, the same value as the path branch's & 0xFF.
                p2 = (byte) (sectorIndex);
                
                log.info("Selecting sector " + sectorIndex + " by FID.");
                // Two selects: first the DF by its FID, then the two-byte sector file ID with P1
                // 08.
                APDUResponse response0 = sendAPDU(APDUUtils.constructAPDU((byte) 0x00, (byte) 0xA4, (byte) 0x00, (byte) 0x00, paramEF.getITSODF(), (byte) 0x00));
                if(!validateResponse(response0)){
                    throw new RTDEException(new Outcome(null, Outcome.Code.ERROR_CM_APDU_SW), "Failed to select data file for sector " + sectorIndex + " by FID, SW: " + response0.swBytes);
                }
                
                APDUResponse response1 = sendAPDU(APDUUtils.constructAPDU((byte) 0x00, (byte) 0xA4, (byte) 0x08, (byte) 0x00, new byte[]{p1, p2} , (byte) 0x00));
                if(!validateResponse(response1)){
                    throw new RTDEException(new Outcome(null, Outcome.Code.ERROR_CM_APDU_SW), "Failed to select elementary file for sector " + sectorIndex + " by FID, SW: " + response1.swBytes);
                }
                
            }
            
            // Set only after every select has succeeded, because a failed select throws before it
            // is reached.
            lastSector = sectorIndex;
 
        }
        
        // Read sector
        log.info("Reading sector " + sectorIndex);
        // The same read is sent for every sector, so the data returned depends on the selection
        // above or a previous one.
        APDUResponse response2 = sendAPDU(APDUUtils.constructAPDU((byte) 0x00, (byte) 0xB0, (byte) (paramEF.getStorageEFShortFID() | 0x80), (byte) 0x00, null));
        log.info("Read sector " + sectorIndex);
        

        // Only data with an accepted status word is returned; anything else throws with the status
        // bytes in the message.
        if (validateResponse(response2))
        {
            return response2.bytes;
        }

        throw new RTDEException(new Outcome(null, Outcome.Code.ERROR_CM_APDU_SW), "Failed to read sector " + sectorIndex + " for CMD2, SW: " + response2.swBytes);
    }

}
