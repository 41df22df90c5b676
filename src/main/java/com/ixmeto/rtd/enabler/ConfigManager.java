/*
 * Holds one process-wide configuration. initialise merges key/value pairs into a subclass-supplied
 * manager, taken from either a map or KEY=VALUE lines, and then publishes it. getInstance throws
 * until that happens. The typed getters read values by field and fall back to null, zero or an
 * empty prefix. The transaction controller is created lazily, once per manager. Subclasses supply
 * the device id, key managers, platform, build version and connectivity.
 */
package com.ixmeto.rtd.enabler;

import java.io.BufferedReader;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.cert.CertificateException;
import java.util.Hashtable;
import java.util.Map;
import java.util.logging.Logger;

import javax.net.ssl.X509KeyManager;

/**
 * Holds the enabler configuration and the platform parts (framework, transaction controller).
 * Values are keyed by ClearTransactField names.
 */
public abstract class ConfigManager {
    private static final Logger logger = Logger.getLogger(ConfigManager.class.getName());
    /**
     * Set only by initialise, so a later call replaces the earlier manager.
     */
    private static ConfigManager instance;

    private final state config;
    private final IITSOFramework framework;
    private ITransactionController transactionController;
    /**
     * Stays null until setCertificateAlias succeeds.
     */
    private String certificateAlias;

    public ConfigManager(state config, IITSOFramework framework) {
        this.config = config;
        this.framework = framework;
    }

    /**
     * Values are merged into whatever the manager's config already holds, so a repeated key takes
     * the new value. Both initialise overloads and getInstance lock the class, so a caller that
     * gets the instance sees it filled.
     */
    public static synchronized void initialise(ConfigManager manager, Map<String, String> values) {
        manager.config.putAll(values);
        instance = manager;
        // Only the key names are logged, not their values.
        logger.info("Config initialised with " + values.keySet());
    }

    /**
     * Reads KEY=VALUE lines; blank lines and lines starting with # are skipped.
     */
    public static synchronized void initialise(ConfigManager manager, BufferedReader reader) throws IllegalArgumentException {
        Map<String, String> values = new Hashtable<String, String>();
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                // Because trimming happens first, indented comment lines and whitespace-only lines
                // are skipped too.
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                int eq = line.indexOf('=');
                // A value of -1 (no '=') or 0 (empty key) is rejected. For example, 'USERNAME =
                // bob' gives key USERNAME and value bob, and 'A=b=c' gives key A and value b=c.
                if (eq <= 0) {
                    throw new IllegalArgumentException("Bad config line: " + line);
                }
                // When a key repeats within the reader, the last line wins.
                values.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
            }
        } catch (IOException e) {
            // initialise(manager, values) is reached only after the whole reader is read, so a
            // read failure stores nothing.
            throw new IllegalArgumentException("Failed to read config", e);
        }
        initialise(manager, values);
    }

    public static synchronized ConfigManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Config manager not initialised");
        }
        return instance;
    }

    public static Logger getLogger() {
        return logger;
    }

    public final String getValue(ClearTransactField field) {
        return config.get(field);
    }

    public IITSOFramework getFramework() {
        return framework;
    }

    public synchronized ITransactionController getTransactionControllerInstance() {
        // The controller is created on the first call and reused after that; the lock makes
        // concurrent first calls share one controller.
        if (transactionController == null) {
            transactionController = new ProxiedTransactionController();
        }
        return transactionController;
    }

    public URL getDownloadInterfaceURL() {
        String url = getValue(ClearTransactField.DOWNLOAD_INTERFACE_URL);
        // A missing value returns null, and a malformed one also returns null after a warning that
        // includes the text.
        if (url == null) {
            return null;
        }
        try {
            return new URL(url);
        } catch (MalformedURLException e) {
            logger.warning("Bad download interface URL: " + url);
            return null;
        }
    }

    public String getUsername() {
        return getValue(ClearTransactField.USERNAME);
    }

    public String getPassword() {
        return getValue(ClearTransactField.PASSWORD);
    }

    public int getLogicalSystemId() {
        String id = getValue(ClearTransactField.LOGICAL_SYSTEM_ID);
        // A missing value gives 0, "12" gives 12, and a non-numeric value such as "x" throws
        // NumberFormatException.
        return id == null ? 0 : Integer.parseInt(id);
    }

    public String getSubmittingUserName() {
        return getValue(ClearTransactField.SUBMITTING_USER_NAME);
    }

    protected String getDeviceIdPrefix() {
        String prefix = getValue(ClearTransactField.DEVICE_ID_PREFIX);
        return prefix == null ? "" : prefix;
    }

    protected String getDeviceIdFromKeyVals() {
        return getValue(ClearTransactField.DEVICE_ID);
    }

    /**
     * The alias must name a usable client certificate; it is then used for the back office link.
     */
    public void setCertificateAlias(String alias) throws GeneralSecurityException {
        // The returned key manager is discarded; the call serves only as a check. If it throws,
        // the alias stays as it was.
        getKeyManager(alias);
        this.certificateAlias = alias;
    }

    public String getCertificateAlias() {
        return certificateAlias;
    }

    public abstract String getDeviceId();

    /**
     * Declared to throw CertificateException, a subclass of the GeneralSecurityException that
     * setCertificateAlias declares.
     */
    public abstract X509KeyManager getKeyManager(String serverName) throws CertificateException;

    public abstract String getPlatform();

    public abstract String getSoftwareBuildVersion();

    public abstract boolean hasConnection();
}
