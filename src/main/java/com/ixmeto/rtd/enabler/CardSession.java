/*
 * Holds one connected card, reached through an APDUHelper and tagged with its card type and reader
 * id. Subclasses decide whether RTD supports the card and supply doRefresh. refreshCard clears the
 * invalidated flag only after doRefresh returns, while invalidate sets the flag and also
 * invalidates the helper. sendAPDUs sends the commands one by one through sendAPDU, keeps the
 * replies as the session's last responses and returns a copy of them. isConnected closes the
 * session when the helper reports that the card is gone, and generateStartMessage relies on that
 * check.
 */
package com.ixmeto.rtd.enabler;

import com.ixmeto.rtd.enabler.common.ByteUtils;
import com.ixmeto.rtd.enabler.types.Outcome;
import com.ixmeto.rtd.enabler.types.RTDEException;
import com.ixmeto.rtd.enabler.types.card.APDUHelper;
import com.ixmeto.rtd.enabler.types.card.APDUResponse;

import java.util.logging.Logger;

public abstract class CardSession {
    private static final Logger logger = Logger.getLogger(CardSession.class.getName());

    private final APDUHelper helper;
    private final CardType cardType;
    private final String readerId;

    /**
     * Stays null until the first sendAPDUs call, and each batch replaces the whole array.
     */
    private APDUResponse[] responses = null;
    /**
     * Starts as true, so a new session counts as invalidated until refreshCard succeeds.
     */
    private boolean invalidated = true;

    public CardSession(APDUHelper helper, CardType cardType, String readerId){
        this.helper = helper;
        this.cardType = cardType;
        this.readerId = readerId;
    }

    public void close(){
        CardRegistry.getInstance().removeCard(this);
    }


    public abstract boolean isSupportedByRTD();

    /**
     * The base version throws in both cases, and only the message changes, so subclasses that
     * support RTD must override this method.
     */
    public String getRTDId(){
        if(false == isSupportedByRTD()){
            throw new IllegalStateException("Can't get RTD ID, " + this.getClass() + " not supported by RTD");
        }
        throw new IllegalStateException(this.getClass() + " supports RTD but hasn't overriden getRTDId() method");
    }

    public final String getReaderId(){
        return readerId;
    }

    public final synchronized APDUResponse[] getResponses(){
        // Hands back a clone so callers cannot replace entries in the stored array. The response
        // objects themselves are shared.
        return responses == null ? null : responses.clone();
    }

    public final CardType getType(){
        return cardType;
    }

    public final boolean isConnected(){
        if(false == helper.isConnected()){
            // Removes this session from the registry as a side effect, so a check that fails also
            // ends the session.
            close();
            return false;
        }
        return true;
    }

    public boolean isInvalidated() {
        return invalidated;
    }

    public final void invalidate(){
        invalidated = true;
        helper.invalidate();
    }

    public final void refreshCard() throws RTDEException {
        doRefresh();
        // Skipped when doRefresh throws, so the flag keeps its previous value.
        invalidated = false;
    }

    public abstract void doRefresh() throws RTDEException;

    public boolean validateResponse(APDUResponse response){
        return APDUResponse.RESP_OK.equals(response.swBytes);
    }

    public final boolean validateResponses(APDUResponse... responses){
        // A null array gives false and an empty array gives true. The loop stops at the first
        // response that fails.
        if(responses == null){
            return false;
        }
        for(APDUResponse r : responses){
            if(false == validateResponse(r)){
                return false;
            }
        }
        return true;
    }

    public final String generateStartMessage(int version) throws RTDEException{
        return generateStartMessage(version, "ANY", "ANY");
    }

    public String generateStartMessage(int version, String cardtype, String operation) throws RTDEException{
        // Support is checked before presence, so an unsupported card fails here even if it has
        // been removed. For example, version 2 with the defaults and a type that prints as T gives
        // "START,2,T,ANY,ANY,".
        if(isSupportedByRTD() == false){
            throw new RTDEException(new Outcome(null, Outcome.Code.ERROR_RTD_CARD_NOT_SUPPORTED),
                    "Card not supported by RTD");
        }
        StringBuilder str = new StringBuilder("START,");
        if(false == isConnected()){
            throw new RTDEException(new Outcome(null, Outcome.Code.ERROR_CM_NOT_PRESENT),
                    "Can't create start message, card removed");
        }
        str.append(version).append(",").append(getType()).append(",");
        return str.append(cardtype).append(",").append(operation).append(",").toString();
    }

    public synchronized APDUResponse sendAPDU(byte[] command) throws RTDEException{
        return helper.sendAPDU(command);
    }

    public final synchronized APDUResponse[] sendAPDUs(byte[]... commands) throws RTDEException{
        // The field is replaced before anything is sent. If a send throws partway through, the
        // stored array keeps nulls from the failing index onward.
        responses = new APDUResponse[commands.length];
        logger.info("Processing " + commands.length + " APDU(s)...");
        for(int i = 0; i < commands.length; ++i){
            responses[i] = sendAPDU(commands[i]);
        }
        logger.info("Finished sending APDU(s)");
        return getResponses();
    }

    public final synchronized APDUResponse[] sendAPDUs(String... commands) throws RTDEException{
        byte[][] bCommands = new byte[commands.length][];
        int index = 0;
        for(String cmd : commands){
            // The nested sendAPDUs call takes the same monitor again, which Java allows because
            // the lock is reentrant.
            bCommands[index++] = ByteUtils.stringToByteArray(cmd);
        }
        return sendAPDUs(bCommands);
    }
}
