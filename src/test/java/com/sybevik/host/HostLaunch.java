package com.sybevik.host;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ReactStylesDiffMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.garsatia.standin.GarsatiaApiServer;
import com.ixmeto.rtd.enabler.ConfigManager;
import com.norladex.standin.ThreeDSecureHostServer;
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
        public ThreeDSecureHostServer threeds;
        final List<Screen> screens = new ArrayList<>();
        public final java.util.Map<String, ViewManager> viewManagers = new java.util.LinkedHashMap<>();
        final java.util.Map<String, View> views = new java.util.HashMap<>();
        final java.util.Map<Integer, String> notifications = new java.util.HashMap<>();
        Screen outside;
        int logsSeen;
        int screenshots;
    }

    /** ISRN of the simulated card; the back office holds a pending request for it. */
    public static final String CARD_ISRN = "633597012345678901";

    public static Started start() throws Exception {
        java.util.logging.Logger.getLogger("").setLevel(java.util.logging.Level.WARNING);   // the SDKs' info logs stay out of the output
        Started s = new Started();
        s.app = (MainApplication) RuntimeEnvironment.getApplication();
        out("application " + s.app.getClass().getName() + " created; SoLoader " + ShadowSoLoader.calls);
        // As on a device, the app runs in its default process (WorkManager runs work only there).
        s.app.getApplicationInfo().processName = s.app.getPackageName();
        // The phone has an NFC reader; the stand-in servers run on this machine, where the settings point.
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(s.app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        s.backOffice = BackOfficeServer.start(ConfigManager.getInstance().getDownloadInterfaceURL());
        s.backOffice.addPendingRequest(CARD_ISRN);
        s.garsatia = GarsatiaApiServer.start(0);
        System.setProperty("garsatia.baseUrl", s.garsatia.baseUrl());
        s.threeds = ThreeDSecureHostServer.start();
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
        for (ReactPackage p : packages)
            for (ViewManager m : p.createViewManagers(s.context)) s.viewManagers.put(m.getName(), m);
        out("view managers " + s.viewManagers.keySet());
        out("ExpoBraintreeModule holds the launchers MainApplication gave it: " + com.expobraintree.ExpoBraintreeModule.getPayPalLauncher()
            + ", " + com.expobraintree.ExpoBraintreeModule.getVenmoLauncher());
        settle(100);
        logs(s);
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
                line = line.replace("${threeds}", s.threeds.baseUrl());
                if (line.startsWith("sleep ")) settle(Long.parseLong(line.substring(6).trim()));
                else if (line.startsWith("tap ")) tap(s, line.substring(4).trim());
                else if (line.startsWith("press ")) press(s, line.substring(6).trim());
                else if (line.startsWith("type ")) type(s, line.substring(5).trim());
                else if (line.startsWith("page ")) page(s, line.substring(5).trim());
                else if (line.startsWith("follow ")) follow(s, line.substring(7).trim());
                else if (line.startsWith("view ")) view(s, line.substring(5).trim());
                else if (line.startsWith("work ")) work(s, line.substring(5).trim());
                else if (line.startsWith("answer ")) answer(s, line.substring(7).trim());
                else if (line.startsWith("push ")) push(s, line.substring(5).trim());
                else if (line.startsWith("broadcast ")) broadcast(s, line.substring(10).trim());
                else if (line.startsWith("prefs ")) prefs(s, line.substring(6).trim());
                else if (line.startsWith("service ")) service(s, line.substring(8).trim());
                else if (line.startsWith("paypal ")) paypal(s, line.substring(7).trim());
                else if (line.startsWith("location ")) location(s, line.substring(9).trim());
                else if (line.equals("screenshot")) screenshot(s);
                else call(s.context, line);
                settle(100);
                drive(s);
                notifications(s);
                logs(s);
            }
        }
        s.controller.pause().stop().destroy();
        out("activity " + s.controller.get().getLifecycle().getCurrentState());
        s.backOffice.stop();
        s.threeds.stop();
    }

    /** Holds a simulated card to the reader: "card" (TYP 22 and 23 products) or "badcard". */
    public static void tap(Started s, String which) {
        SimulatedItsoCard card = which.equals("badcard") ? SimulatedItsoCard.withBadShell() : SimulatedItsoCard.withType22AndType23();
        out("tap " + which);
        shadowOf(NfcAdapter.getDefaultAdapter(s.app)).dispatchTagDiscovered(card.tag());
    }

    /** An activity a module opened: run by the host as the system would, with who asked for it. */
    static final class Screen {
        final Activity activity;
        final Activity requester;
        final int requestCode;
        Screen(Activity activity, Activity requester, int requestCode) { this.activity = activity; this.requester = requester; this.requestCode = requestCode; }
    }

    /**
     * Opens the activities the modules started (each on top of the one that started it) and hands
     * the result of each one that finished to whoever asked for it: to the React context for
     * MainActivity, as ReactActivity does on a device.
     */
    public static void drive(Started s) throws Exception {
        MainActivity main = s.controller.get();
        for (boolean changed = true; changed; ) {
            changed = false;
            List<Activity> live = new ArrayList<>();   // the top screen first: it is the one that started the newest activity
            for (Screen sc : s.screens) live.add(0, sc.activity);
            live.add(main);
            for (Activity a : live) {
                ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
                if (started == null) continue;
                if (started.intent.getComponent() == null) {   // another app's screen (gallery, camera…): "answer" replies for it
                    out("screen of another app for " + started.intent.getAction() + (started.intent.getData() == null ? "" : " " + started.intent.getData()) + " opened by " + a.getClass().getSimpleName());
                    s.outside = new Screen(a, a, started.requestCode);
                    changed = true;
                    continue;
                }
                Class<? extends Activity> type = Class.forName(started.intent.getComponent().getClassName()).asSubclass(Activity.class);
                out("screen " + type.getSimpleName() + " opened by " + a.getClass().getSimpleName());
                s.screens.add(new Screen(Robolectric.buildActivity(type, started.intent).setup().get(), a, started.requestCode));
                changed = true;
            }
            for (Screen sc : new ArrayList<>(s.screens)) {
                if (!sc.activity.isFinishing()) continue;
                s.screens.remove(sc);
                int code = shadowOf(sc.activity).getResultCode();
                Intent data = shadowOf(sc.activity).getResultIntent();
                out("screen " + sc.activity.getClass().getSimpleName() + " closed with result " + code);
                if (sc.requestCode >= 0) {
                    if (sc.requester == main) s.context.onActivityResult(main, sc.requestCode, code, data);
                    else shadowOf(sc.requester).receiveResult(new Intent(sc.requester, sc.activity.getClass()), code, data);
                }
                changed = true;
            }
            settle(50);
        }
    }

    /** The screen on top, where "press" and "page" act. */
    static Activity top(Started s) {
        return s.screens.isEmpty() ? s.controller.get() : s.screens.get(s.screens.size() - 1).activity;
    }

    /** "NAME {props}": sets props on the view of that view manager, as the JS view tree would. */
    static void view(Started s, String spec) throws Exception {
        int space = spec.indexOf(' ');
        String name = space < 0 ? spec : spec.substring(0, space);
        ViewManager manager = s.viewManagers.get(name);
        if (manager == null) { out("no view manager " + name); return; }
        View view = s.views.get(name);
        if (view == null) {
            view = manager.createView(s.views.size() + 1, new ThemedReactContext(s.context, s.controller.get()), null, null, null);
            s.views.put(name, view);
        }
        out("view " + spec);
        manager.updateProperties(view, new ReactStylesDiffMap(map(new JSONObject(space < 0 ? "{}" : spec.substring(space + 1)))));
    }

    /** "CLASS {input}": WorkManager runs that worker, as the system does when its scheduled time comes. */
    static void work(Started s, String spec) throws Exception {
        int space = spec.indexOf(' ');
        Class<? extends androidx.work.ListenableWorker> type =
            Class.forName(space < 0 ? spec : spec.substring(0, space)).asSubclass(androidx.work.ListenableWorker.class);
        androidx.work.Data.Builder input = new androidx.work.Data.Builder();
        JSONObject o = new JSONObject(space < 0 ? "{}" : spec.substring(space + 1));
        for (Iterator<String> keys = o.keys(); keys.hasNext(); ) {
            String k = keys.next();
            Object v = o.get(k);
            if (v instanceof Integer) input.putInt(k, (Integer) v); else input.putString(k, String.valueOf(v));
        }
        out("work " + spec);
        androidx.work.WorkManager.getInstance(s.app).enqueue(
            new androidx.work.OneTimeWorkRequest.Builder(type).setInputData(input.build()).build());
    }

    /**
     * "cancel", or "image": the other app's screen (for example the gallery) returns; "image" picks
     * a 200x100 picture that the host writes to the cache folder.
     */
    static void answer(Started s, String what) throws Exception {
        if (s.outside == null) { out("answer " + what + ": no other app's screen is open"); return; }
        Intent data = null;
        int code = Activity.RESULT_CANCELED;
        if (what.equals("image")) {
            java.io.File picked = new java.io.File(s.app.getCacheDir(), "picked.png");
            try (java.io.FileOutputStream o = new java.io.FileOutputStream(picked)) {
                android.graphics.Bitmap.createBitmap(200, 100, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, o);
            }
            data = new Intent().setData(android.net.Uri.fromFile(picked));
            code = Activity.RESULT_OK;
        }
        out("answer " + what);
        Screen sc = s.outside;
        s.outside = null;
        if (sc.requester == s.controller.get()) s.context.onActivityResult(sc.requester, sc.requestCode, code, data);
        else shadowOf(sc.requester).receiveResult(new Intent(), code, data);
    }

    /**
     * "{notification:{title,body}, data:{...}, foreground:bool}": Firebase hands this message to the
     * app's messaging service (the one the manifest registers, created as the system does). The app
     * counts as in the background unless foreground is true; the host's React context stands for the
     * one the bridge makes current once JavaScript runs.
     */
    static void push(Started s, String spec) throws Exception {
        JSONObject o = new JSONObject(spec);
        android.os.Bundle message = new android.os.Bundle();
        JSONObject notification = o.optJSONObject("notification");
        if (notification != null) {
            message.putString("gcm.n.e", "1");
            message.putString("gcm.notification.title", notification.optString("title"));
            message.putString("gcm.notification.body", notification.optString("body"));
        }
        JSONObject data = o.optJSONObject("data");
        for (Iterator<String> keys = data == null ? java.util.Collections.emptyIterator() : data.keys(); keys.hasNext(); ) {
            String k = keys.next();
            message.putString(k, data.getString(k));
        }
        android.app.ActivityManager.RunningAppProcessInfo process = new android.app.ActivityManager.RunningAppProcessInfo();
        process.processName = s.app.getPackageName();
        process.importance = o.optBoolean("foreground") ? android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
            : android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((android.app.ActivityManager) s.app.getSystemService(android.content.Context.ACTIVITY_SERVICE)).setProcesses(java.util.Collections.singletonList(process));
        current(s);
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(s.app.getPackageName());
        android.content.pm.ResolveInfo service = s.app.getPackageManager().resolveService(intent, 0);
        if (service == null) { out("push: no messaging service in the manifest"); return; }
        out("push " + spec + " to " + service.serviceInfo.name);
        Class<? extends com.google.firebase.messaging.FirebaseMessagingService> type =
            Class.forName(service.serviceInfo.name).asSubclass(com.google.firebase.messaging.FirebaseMessagingService.class);
        Robolectric.buildService(type, intent).create().get().onMessageReceived(new com.google.firebase.messaging.RemoteMessage(message));
    }

    /** The host's React context stands for the one the bridge makes current once JavaScript runs. */
    static void current(Started s) throws Exception {
        com.facebook.react.ReactInstanceManager host = s.app.getReactNativeHost().getReactInstanceManager();
        if (host.getCurrentReactContext() == null) {
            java.lang.reflect.Field current = com.facebook.react.ReactInstanceManager.class.getDeclaredField("mCurrentReactContext");
            current.setAccessible(true);
            current.set(host, s.context);
        }
    }

    /** Puts the JSON object's values on the intent as extras (strings, ints, booleans). */
    static Intent extras(Intent intent, String json) throws Exception {
        JSONObject o = new JSONObject(json);
        for (Iterator<String> keys = o.keys(); keys.hasNext(); ) {
            String k = keys.next();
            Object v = o.get(k);
            if (v instanceof Integer) intent.putExtra(k, (Integer) v);
            else if (v instanceof Boolean) intent.putExtra(k, (Boolean) v);
            else intent.putExtra(k, String.valueOf(v));
        }
        return intent;
    }

    /**
     * "ACTION {extras}": the app's context sends this broadcast to the app's own package, and Robolectric
     * delivers it to the receivers the manifest or the code registered for it. Preference entries the
     * receivers change print as [prefs] …
     */
    static void broadcast(Started s, String spec) throws Exception {
        int space = spec.indexOf(' ');
        Intent intent = extras(new Intent(space < 0 ? spec : spec.substring(0, space)).setPackage(s.app.getPackageName()),
            space < 0 ? "{}" : spec.substring(space + 1));
        List<String> to = new ArrayList<>();
        for (org.robolectric.shadows.ShadowApplication.Wrapper w : shadowOf(s.app).getRegisteredReceivers())   // the manifest's ones too
            if (w.intentFilter.matchAction(intent.getAction())) to.add(w.broadcastReceiver.getClass().getName());
        out("broadcast " + spec + " to " + to);
        java.util.Map<String, java.util.Map<String, ?>> before = preferences(s);
        s.app.sendBroadcast(intent);
        settle(100);
        java.util.Map<String, java.util.Map<String, ?>> after = preferences(s);
        for (String file : before.keySet()) {
            java.util.Map<String, ?> now = after.getOrDefault(file, java.util.Collections.emptyMap());
            for (String k : before.get(file).keySet())
                if (!now.containsKey(k)) System.out.println("[prefs] " + file + ": " + k + " removed");
            for (java.util.Map.Entry<String, ?> e : now.entrySet())
                if (!java.util.Objects.equals(e.getValue(), before.get(file).get(e.getKey()))) System.out.println("[prefs] " + file + ": " + e.getKey() + " = " + e.getValue());
        }
    }

    /** Every preferences file of the app with its entries. */
    static java.util.Map<String, java.util.Map<String, ?>> preferences(Started s) {
        java.util.Map<String, java.util.Map<String, ?>> all = new java.util.TreeMap<>();
        String[] files = new java.io.File(s.app.getDataDir(), "shared_prefs").list();
        for (String f : files == null ? new String[0] : files)
            if (f.endsWith(".xml")) {
                String name = f.substring(0, f.length() - 4);
                all.put(name, new java.util.HashMap<>(s.app.getSharedPreferences(name, android.content.Context.MODE_PRIVATE).getAll()));
            }
        return all;
    }

    /** "FILE {entries}": the app's preferences file holds these entries, as an earlier run of the app left them. */
    static void prefs(Started s, String spec) throws Exception {
        int space = spec.indexOf(' ');
        android.content.SharedPreferences.Editor edit = s.app.getSharedPreferences(spec.substring(0, space), android.content.Context.MODE_PRIVATE).edit();
        JSONObject o = new JSONObject(spec.substring(space + 1));
        for (Iterator<String> keys = o.keys(); keys.hasNext(); ) {
            String k = keys.next();
            Object v = o.get(k);
            if (v instanceof Integer) edit.putInt(k, (Integer) v);
            else if (v instanceof Boolean) edit.putBoolean(k, (Boolean) v);
            else edit.putString(k, String.valueOf(v));
        }
        edit.commit();
        out("prefs " + spec);
    }

    /**
     * "CLASS {extras}": the app's context starts that service with those extras (as the geofencing package
     * does on a geofence transition), and the host runs it as the system would: onCreate, onStartCommand.
     */
    static void service(Started s, String spec) throws Exception {
        int space = spec.indexOf(' ');
        Intent intent = extras(new Intent(s.app, Class.forName(space < 0 ? spec : spec.substring(0, space))),
            space < 0 ? "{}" : spec.substring(space + 1));
        current(s);
        s.app.startService(intent);
        Intent started = shadowOf(s.app).getNextStartedService();
        out("service " + spec);
        Class<? extends android.app.Service> type = Class.forName(started.getComponent().getClassName()).asSubclass(android.app.Service.class);
        int r = Robolectric.buildService(type, started).create().get().onStartCommand(started, 0, 1);
        out("service " + type.getSimpleName() + " onStartCommand: " + (r == android.app.Service.START_NOT_STICKY ? "START_NOT_STICKY"
            : r == android.app.Service.START_REDELIVER_INTENT ? "START_REDELIVER_INTENT" : r == android.app.Service.START_STICKY ? "START_STICKY" : String.valueOf(r)));
    }

    /**
     * "{requestCode, url, token, returnUrlScheme, appLink}": expo-braintree's module (a stand-in here) hands
     * a PayPal auth request with these browser switch options to the launcher MainApplication gave it, with
     * the running activity. The browser it opens prints as another app's screen; the result prints.
     */
    static void paypal(Started s, String spec) throws Exception {
        JSONObject o = new JSONObject(spec);
        androidx.appcompat.widget.r_2 options = new androidx.appcompat.widget.r_2();
        if (o.has("requestCode")) options.b = o.getInt("requestCode");
        options.d = o.has("url") ? android.net.Uri.parse(o.getString("url")) : null;
        options.e = o.has("returnUrlScheme") ? o.getString("returnUrlScheme") : null;
        options.f_3 = o.has("appLink") ? android.net.Uri.parse(o.getString("appLink")) : null;
        out("paypal " + spec);
        Object result = com.expobraintree.ExpoBraintreeModule.getPayPalLauncher().startAuth(s.controller.get(),
            new paypal.appswitch.AuthSuccess(new paypal.appswitch.AuthRequestParams(o.optString("token", null), o.optString("url", null), options)));
        if (result instanceof paypal.appswitch.y_2) out("paypal browser switch started, pending request " + ((paypal.appswitch.y_2) result).getPendingRequest());
        else out("paypal failed: " + ((paypal.appswitch.x_2) result).getError().getMessage());
    }

    /** "LAT LON [ACCURACY]": the phone's GPS provider gets a fresh fix at the host's current time, as the device would. */
    static void location(Started s, String spec) {
        String[] p = spec.split("\\s+");
        android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(Double.parseDouble(p[0]));
        fix.setLongitude(Double.parseDouble(p[1]));
        if (p.length > 2) fix.setAccuracy(Float.parseFloat(p[2]));
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        out("location " + spec);
        shadowOf((android.location.LocationManager) s.app.getSystemService(android.content.Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    /** The phone's screenshot tool saves an image to the media store: whatever observes its images is told. */
    static void screenshot(Started s) {
        android.net.Uri saved = android.content.ContentUris.withAppendedId(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ++s.screenshots);
        out("screenshot saved as " + saved);
        s.app.getContentResolver().notifyChange(saved, null);
    }

    /** Prints what the modules logged under their own names (INFO and above) since the last line. */
    static void logs(Started s) {
        List<org.robolectric.shadows.ShadowLog.LogItem> items = org.robolectric.shadows.ShadowLog.getLogs();
        for (int i = s.logsSeen; i < items.size(); i++) {
            org.robolectric.shadows.ShadowLog.LogItem item = items.get(i);
            if (item.type >= android.util.Log.INFO && s.context.getNativeModule(item.tag) != null)
                System.out.println("[log] " + item.tag + " " + item.msg + (item.throwable == null ? "" : " " + item.throwable));
        }
        s.logsSeen = items.size();
    }

    /** Prints the notifications that were posted, changed or removed since the last line. */
    static void notifications(Started s) {
        android.app.NotificationManager nm = (android.app.NotificationManager) s.app.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        java.util.Map<Integer, String> now = new java.util.HashMap<>();
        for (android.service.notification.StatusBarNotification n : nm.getActiveNotifications()) {
            android.os.Bundle e = n.getNotification().extras;
            now.put(n.getId(), e.getCharSequence(android.app.Notification.EXTRA_TITLE) + " / " + e.getCharSequence(android.app.Notification.EXTRA_TEXT)
                + ((n.getNotification().flags & android.app.Notification.FLAG_ONGOING_EVENT) != 0 ? " (ongoing)" : ""));
        }
        for (java.util.Map.Entry<Integer, String> n : now.entrySet())
            if (!n.getValue().equals(s.notifications.get(n.getKey()))) System.out.println("[notification] " + n.getKey() + " " + n.getValue());
        for (Integer id : s.notifications.keySet())
            if (!now.containsKey(id)) System.out.println("[notification] " + id + " removed");
        s.notifications.clear();
        s.notifications.putAll(now);
    }

    /** Clicks the view whose text is label on the top screen. */
    static void press(Started s, String label) {
        View view = find(top(s).getWindow().getDecorView(), v -> v instanceof TextView && label.contentEquals(((TextView) v).getText()));
        out("press " + label + (view == null ? ": not on screen" : ""));
        if (view != null) view.performClick();
    }

    /** Types text into the entry box (the first EditText) of the top screen. */
    static void type(Started s, String text) {
        View view = find(top(s).getWindow().getDecorView(), v -> v instanceof android.widget.EditText);
        out("type " + text + (view == null ? ": no entry box on screen" : ""));
        if (view != null) ((android.widget.EditText) view).setText(text);
    }

    /** Tells the top screen's WebView that it finished loading url. */
    static void page(Started s, String url) {
        WebView webView = (WebView) find(top(s).getWindow().getDecorView(), v -> v instanceof WebView);
        out("page " + url + (webView == null ? ": no web view on screen" : ""));
        if (webView != null) shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
    }

    /** The top screen's WebView is sent to url (a link or form on its page): its client decides, as on a device. */
    static void follow(Started s, String url) {
        WebView webView = (WebView) find(top(s).getWindow().getDecorView(), v -> v instanceof WebView && v.getVisibility() == View.VISIBLE);
        out("follow " + url + (webView == null ? ": no web view on screen" : ""));
        if (webView == null) return;
        if (!shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, webRequest(url))) webView.loadUrl(url);
    }

    /** A main-frame GET of url that the user started, as the WebView hands it to its client. */
    public static android.webkit.WebResourceRequest webRequest(String url) {
        return new android.webkit.WebResourceRequest() {
            public android.net.Uri getUrl() { return android.net.Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public java.util.Map<String, String> getRequestHeaders() { return java.util.Collections.emptyMap(); }
        };
    }

    static View find(View view, java.util.function.Predicate<View> match) {
        if (match.test(view)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), match);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Runs the main looper for ms, letting background threads post their results. */
    public static void settle(long ms) throws InterruptedException {
        idleUntil(ms, () -> false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper (and its clock) until done holds, for ms at the most. */
    public static void idleUntil(long ms, java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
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
            try {
                Object returned = m.invoke(module, args);
                if (m.getReturnType() != void.class) out("call " + target + " returned " + returned);   // synchronous methods
            } catch (java.lang.reflect.InvocationTargetException e) {
                out("call " + target + " threw " + e.getCause());   // what the bridge would report to JS
            }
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
