package com.sybevik.host;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.view.ViewGroup;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.garsatia.standin.GarsatiaApiServer;
import com.ixmeto.rtd.enabler.ConfigManager;
import com.sybevik.MainActivity;
import com.sybevik.MainApplication;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNfcAdapter;
import standin.smartcard.BackOfficeServer;
import standin.smartcard.SimulatedItsoCard;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start (run by HostMain, not by Surefire): MainApplication comes up, MainActivity is
 * launched to RESUMED, the packages that TaggedHolder registers create their modules, and then the
 * calls the JavaScript bundle would make are read from a file (or standard input) and invoked.
 * A call line is {@code Module.method [json args]}; Promise and Callback parameters are supplied
 * and print what they receive. {@code sleep MS} lets the main looper and background threads run.
 */
@RunWith(RobolectricTestRunner.class)
public class HostLaunch {
    static void out(String line) { System.out.println("[host] " + line); }

    /** The started program: its application, activity and the React context holding the modules. */
    public static final class Started {
        public MainApplication app;
        public ActivityController<MainActivity> controller;
        public HostReactContext context;
        public BackOfficeServer backOffice;
        public GarsatiaApiServer garsatia;
    }

    /** ISRN of the simulated card; the back office holds a pending request for it. */
    public static final String CARD_ISRN = "633597012345678901";

    public static Started start() throws Exception {
        Started s = new Started();
        s.app = (MainApplication) RuntimeEnvironment.getApplication();
        out("application " + s.app.getClass().getName() + " created; SoLoader " + ShadowSoLoader.calls);
        // The phone has an NFC reader; the stand-in servers run on this machine, where the settings point.
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(s.app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        s.backOffice = BackOfficeServer.start(ConfigManager.getInstance().getDownloadInterfaceURL());
        s.backOffice.addPendingRequest(CARD_ISRN);
        s.garsatia = GarsatiaApiServer.start(0);
        System.setProperty("garsatia.baseUrl", s.garsatia.baseUrl());
        s.controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = s.controller.get();
        out("activity " + activity.getClass().getName() + " " + activity.getLifecycle().getCurrentState()
            + ", content " + ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0).getClass().getSimpleName()
            + ", component " + activity.getReactDelegate().getReactRootView().getJSModuleName());
        List<ReactPackage> packages = s.app.getReactNativeHost().getPackages();
        s.context = new HostReactContext(s.app).withQueueThreads().addPackages(packages);
        s.context.onHostResume(activity);
        List<String> names = new ArrayList<>();
        for (NativeModule m : s.context.getNativeModules()) names.add(m.getName());
        out(packages.size() + " packages, native modules " + names);
        return s;
    }

    @Test
    public void launch() throws Exception {
        Started s = start();
        String file = System.getProperty("host.args", "").trim();
        try (Reader r = file.isEmpty() || file.equals("-") ? new InputStreamReader(System.in) : new FileReader(file)) {
            BufferedReader in = new BufferedReader(r);
            for (String line; (line = in.readLine()) != null; ) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                if (line.startsWith("sleep ")) { settle(Long.parseLong(line.substring(6).trim())); continue; }
                if (line.startsWith("tap ")) { tap(s, line.substring(4).trim()); settle(100); continue; }
                call(s.context, line);
                settle(100);
                forwardActivityResult(s);
            }
        }
        s.controller.pause().stop().destroy();
        out("activity " + s.controller.get().getLifecycle().getCurrentState());
        s.backOffice.stop();
    }

    /** Holds a simulated card to the reader: "card" (TYP 22 and 23 products) or "badcard". */
    public static void tap(Started s, String which) {
        SimulatedItsoCard card = which.equals("badcard") ? SimulatedItsoCard.withBadShell() : SimulatedItsoCard.withType22AndType23();
        out("tap " + which);
        shadowOf(NfcAdapter.getDefaultAdapter(s.app)).dispatchTagDiscovered(card.tag());
    }

    /** Runs the activity the last call started for a result and hands its result to the React context. */
    public static void forwardActivityResult(Started s) throws Exception {
        MainActivity activity = s.controller.get();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        if (started == null) return;
        Class<? extends Activity> type = Class.forName(started.intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity child = Robolectric.buildActivity(type, started.intent).setup().get();
        int code = shadowOf(child).getResultCode();
        Intent data = shadowOf(child).getResultIntent();
        out("activity " + type.getSimpleName() + " returned " + code + " for request " + started.requestCode);
        s.context.onActivityResult(activity, started.requestCode, code, data);
        settle(100);
    }

    /** Runs the main looper for ms, letting background threads post their results. */
    public static void settle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Invokes one line {@code Module.method [json args]} as the bridge would. */
    public static void call(HostReactContext ctx, String line) throws Exception {
        int space = line.indexOf(' ');
        String target = space < 0 ? line : line.substring(0, space);
        JSONArray json = new JSONArray(space < 0 ? "[]" : line.substring(space + 1));
        String moduleName = target.substring(0, target.lastIndexOf('.'));
        String methodName = target.substring(target.lastIndexOf('.') + 1);
        NativeModule module = ctx.getNativeModule(moduleName);
        if (module == null) { out("no module " + moduleName); return; }
        for (Method m : module.getClass().getMethods()) {
            if (!m.getName().equals(methodName) || !m.isAnnotationPresent(ReactMethod.class)) continue;
            Class<?>[] types = m.getParameterTypes();
            Object[] args = new Object[types.length];
            int next = 0;
            for (int i = 0; i < types.length; i++) {
                if (types[i] == Promise.class) args[i] = new RecordingPromise();
                else if (types[i] == Callback.class) args[i] = callback(target + "#" + i);
                else args[i] = convert(json.isNull(next) ? null : json.get(next), types[i], next++ < json.length());
            }
            out("call " + target + json);
            m.invoke(module, args);
            return;
        }
        out("no @ReactMethod " + target);
    }

    static Callback callback(String name) {
        return args -> System.out.println("[callback] " + name + " " + Arrays.deepToString(args));
    }

    static Object convert(Object v, Class<?> type, boolean present) throws Exception {
        if (!present || v == null || v == JSONObject.NULL) {
            if (type == int.class) return 0;
            if (type == double.class) return 0.0;
            if (type == float.class) return 0f;
            if (type == boolean.class) return false;
            return null;
        }
        if (type == int.class || type == Integer.class) return ((Number) v).intValue();
        if (type == double.class || type == Double.class) return ((Number) v).doubleValue();
        if (type == float.class || type == Float.class) return ((Number) v).floatValue();
        if (type == long.class || type == Long.class) return ((Number) v).longValue();
        if (type == ReadableMap.class) return map((JSONObject) v);
        if (type == ReadableArray.class) return array((JSONArray) v);
        return v;
    }

    static JavaOnlyMap map(JSONObject o) throws Exception {
        JavaOnlyMap m = new JavaOnlyMap();
        for (Iterator<String> keys = o.keys(); keys.hasNext(); ) {
            String k = keys.next();
            Object v = o.get(k);
            if (v instanceof JSONObject) m.putMap(k, map((JSONObject) v));
            else if (v instanceof JSONArray) m.putArray(k, array((JSONArray) v));
            else if (v instanceof Boolean) m.putBoolean(k, (Boolean) v);
            else if (v instanceof Number) m.putDouble(k, ((Number) v).doubleValue());
            else if (v == JSONObject.NULL) m.putNull(k);
            else m.putString(k, v.toString());
        }
        return m;
    }

    static JavaOnlyArray array(JSONArray a) throws Exception {
        JavaOnlyArray r = new JavaOnlyArray();
        for (int i = 0; i < a.length(); i++) {
            Object v = a.get(i);
            if (v instanceof JSONObject) r.pushMap(map((JSONObject) v));
            else if (v instanceof JSONArray) r.pushArray(array((JSONArray) v));
            else if (v instanceof Boolean) r.pushBoolean((Boolean) v);
            else if (v instanceof Number) r.pushDouble(((Number) v).doubleValue());
            else if (v == JSONObject.NULL) r.pushNull();
            else r.pushString(v.toString());
        }
        return r;
    }
}
