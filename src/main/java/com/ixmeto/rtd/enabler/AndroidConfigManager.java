/*
 * Adapts the shared ConfigManager to Android by supplying the device id, the platform name,
 * network state and client-certificate key managers taken from the system KeyChain. Each static
 * initialise overload builds a new instance with a ProxiedITSOFramework and passes it, with a
 * config map, a text reader or values read from manifest meta-data, to ConfigManager.initialise.
 * The String, InputStream and Reader overloads each wrap their input and end in the BufferedReader
 * overload. The constructor stores the application context in a static field that getDeviceId and
 * getKeyManager read later, so the most recently built instance's context is the one used. NFC
 * detection start, stop and hook setup are passed on to NfcCardReader and DetectionController.
 */
package com.ixmeto.rtd.enabler;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.security.KeyChain;
import android.security.KeyChainAliasCallback;
import android.security.KeyChainException;

import com.ixmeto.rtd.enabler.common.OtherUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Hashtable;
import java.util.Map;
import java.util.logging.Logger;

import javax.net.ssl.X509KeyManager;

public class AndroidConfigManager extends ConfigManager implements KeyChainAliasCallback {
    /**
     * Static and shared by all instances, and overwritten by every constructor call.
     */
    protected static Context appContext;
    private static final Logger logger = Logger.getLogger(AndroidConfigManager.class.getName());
    private final ConnectivityManager connectivityManager;

    public AndroidConfigManager(Application app, IITSOFramework framework, boolean clear) {
        super(new state(), framework);
        appContext = app.getApplicationContext();
        connectivityManager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The clear flag comes from the doTransactionValidations argument of the three-argument
        // initialise, and is true from the other initialise paths.
        NfcCardReader.initialise(app, clear);
        new StateInitializer().init(0);
    }

    /**
     * Populate the config values from the meta-data in the application's
     * manifest and initialise the config manager.
     *
     * @param application Your application.
     */
    private static synchronized void loadMetaData(Application application) {
        // Stays empty if the manifest has no meta-data or the package lookup fails, and is still
        // passed to initialise in that case.
        Hashtable<String, String> metaData = new Hashtable<String, String>();
        try {
            PackageItemInfo appInfo = application.getPackageManager().getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                for (ClearTransactField ctf : ClearTransactField.values()) {
                    // Bundle.getInt gives 0 for a missing key, so the id > 0 check skips absent
                    // fields; each value found is a string resource id that getString resolves.
                    int id = appInfo.metaData.getInt(ctf.toString());
                    if (id > 0) {
                        metaData.put(ctf.toString(), application.getString(id));
                    }
                    /* Test values are stored under the field name with a TEST_ prefix. */
                    int testId = appInfo.metaData.getInt("TEST_" + ctf.toString());
                    if (testId > 0) {
                        metaData.put("TEST_" + ctf.toString(), application.getString(testId));
                    }
                }
            } else {
                logger.warning("Application info had no meta-data");
            }
        } catch (PackageManager.NameNotFoundException namnfex) {
            /* No config is available from the app. */
            logger.warning("Failed to initialise config values");
            logger.warning(OtherUtils.getStackTrace(namnfex));
        }
        // Reached on every path, so the config manager is initialised even with an empty map, with
        // transaction validations on.
        initialise(application, metaData, true);
    }

    /**
     * Populate the config values from the meta-data in the application's
     * manifest and initialise the config manager.
     *
     * @param application Your application.
     */
    @Deprecated
    public static synchronized void initialise(Application application) {
        loadMetaData(application);
    }

    public static void setIsoDepDetectionHook(IsoDepDetectionHook hook) {
        NfcCardReader.setDetectionHook(hook);
    }

    public static void startDetection(Activity activity) {
        DetectionController.getInstance().enableDetection(activity);
    }

    public static void stopDetection(Activity activity) {
        DetectionController.getInstance().disableDetection(activity);
    }

    @Override
    public void alias(String alias) {
        try {
            // Called back with the alias the user chose in the KeyChain picker; a failure is only
            // printed and the alias stays unset.
            super.setCertificateAlias(alias);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
    }

    public void closeEnabler() {

        // Clearing the session singleton makes the next getInstance caller see no active session.
        if (EnablerSession.getInstance() != null) {
            EnablerSession.setInstance(null);

        }
    }

    @Override
    public String getDeviceId() {

        // The result is the prefix plus the id from the config key values, or, if that is null,
        // the prefix plus ANDROID_ID; for example, a prefix of "AB" with no configured id gives
        // "AB" followed by the ANDROID_ID.
        String prefix = getDeviceIdPrefix();
        String deviceId = getDeviceIdFromKeyVals();
        if (deviceId != null) {
            return prefix + deviceId;
        } else {
            return prefix + Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
    }

    @Override
    public X509KeyManager getKeyManager(String serverName) throws CertificateException {
        X509KeyManager keyManager;

        try {
            // The server name is used as the KeyChain alias; these KeyChain calls can block, so
            // callers should stay off the main thread.
            X509Certificate chain[] = KeyChain.getCertificateChain(appContext, serverName);
            PrivateKey privateKey = KeyChain.getPrivateKey(appContext, serverName);
            // Either value is null when the alias is unknown or access to it was not granted, and
            // both cases become a CertificateException.
            if ((chain != null) && (privateKey != null)) {
                keyManager = new SingleAliasKeyManager(serverName, chain, privateKey);
            } else {
                throw new CertificateException("Can't access certificate from keystore");
            }
        } catch (KeyChainException e) {
            // Both KeyChain failure types are wrapped so that callers only have to handle
            // CertificateException.
            throw new CertificateException(e);
        } catch (InterruptedException e) {
            throw new CertificateException(e);
        }
        return keyManager;
    }

    @Override
    public String getPlatform() {
        return "Android";
    }

    @Override
    public String getSoftwareBuildVersion() {
        return "1.9.3.199";
    }

    @Override
    public boolean hasConnection() {
        // This returns null when no network is active, which is reported as no connection.
        NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
        if (netInfo == null) {
            return false;
        }
        return netInfo.isConnected();
    }

    @Deprecated
    public static synchronized void initialise(Application application, Map<String, String> config) {
        // Defaults to transaction validations being on.
        initialise(application, config, true);
    }

    public static synchronized void initialise(Application application, Map<String, String> config, boolean doTransactionValidations) {
        // The third argument reaches the constructor's clear parameter and from there
        // NfcCardReader.initialise.
        ConfigManager.initialise(new AndroidConfigManager(application, new ProxiedITSOFramework(), doTransactionValidations), config);
    }

    @Deprecated
    public static synchronized void initialise(Application application, String contents) throws IllegalArgumentException {
        initialise(application, new StringReader(contents));
    }

    @Deprecated
    public static synchronized void initialise(Application application, InputStream inputStream) throws IllegalArgumentException {
        initialise(application, new InputStreamReader(inputStream));
    }

    @Deprecated
    public static synchronized void initialise(Application application, Reader reader) throws IllegalArgumentException {
        initialise(application, new BufferedReader(reader));
    }

    @Deprecated
    public static synchronized void initialise(Application application, BufferedReader contentsBuffer) throws IllegalArgumentException {
        // Always runs with transaction validations on; the other reader-based overloads all end
        // here.
        ConfigManager.initialise(new AndroidConfigManager(application, new ProxiedITSOFramework(), true), contentsBuffer);
    }
}
