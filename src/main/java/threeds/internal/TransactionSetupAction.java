/*
 * Runs one of two steps on a DefaultTransaction, chosen by the index fixed at construction. The
 * setup step reads configuration and session parameters, then pulls SDK values from lazily
 * resolved channel data to fill the request parameters. The other step hands off a
 * TransactionCleanupTask and then resets the transaction's authentication session.
 */
package threeds.internal;

import com.garvatro.threeds.sessions.domain.model.ChannelData;
import com.garvatro.threeds.standalone.api.DefaultTransaction;
import com.garvatro.threeds.standalone.models.AuthenticationRequestParameters;

import app.dispatch3.CaseDispatcher;

import java.util.UUID;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class TransactionSetupAction extends bt.q_2 implements Function0 {

    public final int action;
    public final DefaultTransaction transaction;

    // Action 0 builds the authentication request parameters; any other action closes the transaction.
    @Override
    public final Object invoke() {
        DefaultTransaction transaction = this.transaction;
        UUID uuid = null;
        switch (this.action) {
            case 0: {
                // Runs before any session or configuration access.
                DefaultTransaction._access$checkSdkInitialised(transaction);
                if (transaction.sessionParameters != null) {
                    // The timeout is set before initialise, and the config parameters are applied
                    // after it. With null sessionParameters, all three steps are skipped and the
                    // session keeps its earlier settings.
                    transaction.authenticationSession.challengeTimeout = transaction.configuration.getChallengeTimeout();
                    transaction.authenticationSession.initialise(transaction.sessionParameters);
                    transaction.authenticationSession.setConfigParameters(transaction.configuration.getConfigParameters());
                }
                String id = transaction.configuration.getConfigParameters().getDirectoryServerData().getDirectoryServerID();
                // Built from the directory server ID. getValue is read again before each field
                // below, and any read may return null.
                ns.t_2 channelData = ns.k_2.b(new CaseDispatcher(21, transaction, id));
                String version = transaction.configuration.getConfigParameters().getMessageVersion();
                ChannelData value = (ChannelData) channelData.getValue();
                String encryptedData;
                // Null channel data or a null field becomes an empty string for the encrypted
                // data, and likewise for the reference number and the ephemeral key below.
                if (value == null || (encryptedData = value.getSdkEncryptedData()) == null) {
                    encryptedData = "";
                }
                value = (ChannelData) channelData.getValue();
                // The transaction and app IDs go through String.valueOf instead, so a missing
                // value becomes the text null rather than an empty string. With no channel data,
                // both IDs are null while the other three fields are empty.
                String transactionId = String.valueOf(value != null ? value.getSdkTransactionId() : null);
                value = (ChannelData) channelData.getValue();
                String appId = String.valueOf(value != null ? value.getSdkAppId() : uuid);
                value = (ChannelData) channelData.getValue();
                String referenceNumber;
                if (value == null || (referenceNumber = value.getSdkReferenceNumber()) == null) {
                    referenceNumber = "";
                }
                value = (ChannelData) channelData.getValue();
                String ephemeralPubJwk;
                if (value == null || (ephemeralPubJwk = value.getSdkEphemeralPubJwk()) == null) {
                    ephemeralPubJwk = "";
                }
                // Arguments in order: encrypted data, transaction ID, app ID, reference number,
                // ephemeral public JWK, then the message version from the configuration.
                return new AuthenticationRequestParameters(encryptedData, transactionId, appId, referenceNumber, ephemeralPubJwk, version);
            }
            default: {
                nt.y0 scope = nt.y0.a;
                ut.f_2 dispatcher = nt.l0_2.a;
                nt.d0_2.p(scope, ut.e_2.c, null, new TransactionCleanupTask(2, null), 2);
                // The reset comes after the cleanup task is handed to nt.d0_2.p, and the caller
                // always gets Unit back.
                transaction.authenticationSession.reset();
                return Unit.a;
            }
        }
    }

    public TransactionSetupAction(DefaultTransaction transaction, int index) {
        super(0);
        this.action = index;
        this.transaction = transaction;
    }
}
