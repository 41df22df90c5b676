/*
 * Runs SmartCardModule end to end under Robolectric. A phone with NFC and a resumed activity put
 * the adapter in reader mode, and a simulated ITSO card is dispatched as a discovered tag. The
 * card library talks to a local BackOfficeServer at the configured download URL. Results reach JS
 * as calls recorded in jsCalls, which awaitCalls waits for by idling the main looper between 25 ms
 * sleeps. The tests cover a full sync with a pending request, an unreachable back office, a
 * completion sent directly, a card whose shell does not read, and a tap after detection stops.
 */
package com.sybevik.smartcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.os.Looper;

import com.ixmeto.rtd.enabler.AndroidConfigManager;
import com.ixmeto.rtd.enabler.ConfigManager;
import com.ixmeto.rtd.enabler.types.Outcome;
import com.sybevik.host.HostReactContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNfcAdapter;

import java.util.Collections;
import java.util.List;

import standin.smartcard.BackOfficeServer;
import standin.smartcard.SimulatedItsoCard;

@RunWith(RobolectricTestRunner.class)
public class SmartCardModuleTest {
    private static final String ISRN = "633597012345678901";

    private HostReactContext context;
    private SmartCardModule module;
    private NfcAdapter adapter;
    private BackOfficeServer backOffice;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowNfcAdapter.setNfcHardwareExists(true); // a phone with NFC
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        AndroidConfigManager.initialise(app); // as MainApplication.onCreate does
        Robolectric.buildActivity(Activity.class).setup(); // resumed: reader mode on
        // The adapter is fetched after the NFC flags are set; tap dispatches tags through this
        // adapter's shadow.
        adapter = NfcAdapter.getDefaultAdapter(app);
        // The server listens at the download interface URL that the initialised config gives, so
        // the library's requests reach it; tearDown stops it.
        backOffice = BackOfficeServer.start(ConfigManager.getInstance().getDownloadInterfaceURL());
        context = new HostReactContext(app).addPackages(Collections.singletonList(new SmartCardPackage()));
        // The module is taken from the package through the context, by name, as JS gets it.
        module = (SmartCardModule) context.getNativeModule("SmartCardModule");
    }

    @After
    public void tearDown() {
        backOffice.stop();
    }

    private void tap(SimulatedItsoCard card) {
        shadowOf(adapter).dispatchTagDiscovered(card.tag());
    }

    /** Runs the main looper until count JS calls were made or waitMillis passed. */
    private List<String> awaitCalls(int count, int waitMillis) throws InterruptedException {
        // waitMillis / 25 bounds the rounds: 10000 allows up to 400 rounds of 25 ms and 1000
        // allows 40. The loop ends early once count calls are in.
        for (int i = 0; i < waitMillis / 25 && context.jsCalls.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // One last idle runs anything posted during the final sleep before the list is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return context.jsCalls;
    }

    @Test
    public void tapSyncsCardAndStopEndsEvents() throws Exception {
        assertTrue(shadowOf(adapter).isInReaderMode());
        // The request is queued before the tap, so the back office already holds one for this ISRN
        // when the card is read.
        backOffice.addPendingRequest(ISRN);
        module.startDetectingSmartCard();
        tap(SimulatedItsoCard.withType22AndType23());

        List<String> calls = awaitCalls(2, 10000);
        assertEquals(2, calls.size());
        assertTrue(calls.get(0), calls.get(0).contains("emit[cardSyncStarted, cardSyncStarted]"));
        String completed = calls.get(1);
        assertTrue(completed, completed.contains("cardSyncCompleted"));
        // The ISRN is reported in groups of 6, 4, 4 and 4 digits.
        assertTrue(completed, completed.contains("\"formattedISRN\":\"633597 0123 4567 8901\""));
        assertTrue(completed, completed.contains("\"status\":\"SUCCESS\""));
        assertTrue(completed, completed.contains("\"type22Products\":[{"));
        assertTrue(completed, completed.contains("\"type23Products\":[{"));
        // The second message the back office received is the START line.
        assertTrue(backOffice.received.get(1), backOffice.received.get(1).startsWith("START,2,ITSO,ANY,ANY,"));

        module.stopDetectingSmartCard();
        tap(SimulatedItsoCard.withType22AndType23());
        // After stop, a tap adds nothing: 40 rounds pass and the list still holds only the two
        // earlier calls.
        assertEquals(2, awaitCalls(3, 1000).size());
    }

    @Test
    public void backOfficeDownGivesOutcomeCodeAsStatus() throws Exception {
        // The server is stopped before any tap, so the sync cannot reach it. The completion still
        // comes, with the outcome code name as status and the products read from the card.
        backOffice.stop();
        module.startDetectingSmartCard();
        tap(SimulatedItsoCard.withType22AndType23());
        List<String> calls = awaitCalls(2, 10000);
        assertEquals(2, calls.size());
        assertTrue(calls.get(1), calls.get(1).contains("\"status\":\"ERROR_RTD_COMMS\""));
        assertTrue(calls.get(1), calls.get(1).contains("\"type23Products\":[{"));
    }

    @Test
    public void cardGoneBeforeCompletionStillSendsCompletion() throws Exception {
        // The completion callback is built directly, with empty card details and a null second
        // argument, and completed as SUCCESS; one event is still sent.
        new TransactionControllerCallback(new SmartCardSyncResponse(new SmartCardDetails(), null), new EventEmitter(context))
                .onComplete(new Outcome(null, Outcome.Code.SUCCESS));
        List<String> calls = awaitCalls(1, 1000);
        assertEquals(1, calls.size());
        assertTrue(calls.get(0), calls.get(0).contains("\"status\":\"SUCCESS\""));
    }

    @Test
    public void cardWithBadShellGivesNoEvents() throws Exception {
        module.startDetectingSmartCard();
        tap(SimulatedItsoCard.withBadShell());
        // A card whose shell fails to read gives no event, and the back office receives nothing.
        assertEquals(0, awaitCalls(1, 1000).size());
        assertEquals(0, backOffice.received.size());
    }
}
