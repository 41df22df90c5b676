/*
 * Supplies fifteen unrelated values behind one no-argument function type, chosen by the selector
 * fixed at construction. The values are two request-conflict messages, an environment-check
 * object, collected security warnings, the ACS yes indicator, a result handler, BouncyCastle
 * providers, two settings-name maps, a Gson set up for ACS messages, a two-decimal formatter and a
 * SharedComponent. The class keeps no field besides the selector, so it caches nothing. Cases that
 * call new hand back a separate instance on every invoke.
 */
package threeds.internal;

import com.garvatro.eventlogger.CheckoutEventLoggerExtensions;
import com.garvatro.threeds.data.acs.AcsChallengeResponseJsonAdapter;
import com.garvatro.threeds.data.acs.AcsChallengeSelectInfo;
import com.garvatro.threeds.data.acs.AcsChallengeSelectInfoJsonAdapter;
import com.garvatro.threeds.data.acs.AcsImageUrls;
import com.garvatro.threeds.data.acs.AcsImageUrlsJsonAdapter;
import com.garvatro.threeds.data.acs.AcsMessage;
import com.garvatro.threeds.data.acs.AcsMessageJsonAdapter;
import com.garvatro.threeds.data.acs.AcsYesIndicator;
import com.garvatro.threeds.data.deviceInfo.SecurityWarningsCollector;
import com.google.gson.GsonBuilder;

import java.math.RoundingMode;
import java.text.DecimalFormat;

import kotlin.Pair;
import kotlin.jvm.functions.Function0;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public final class ConfigValueSupplier extends kotlin.jvm.internal.Lambda implements Function0 {
    /**
     * Every constant passes arity 0 and a distinct selector from 0 to 14, so the selector alone
     * picks the case below; for example, SHARED_COMPONENT uses 14 and reaches the default branch.
     */
    public static final ConfigValueSupplier DUPLICATE_REQUEST_MESSAGE = new ConfigValueSupplier(0, 0);
    public static final ConfigValueSupplier CONCURRENT_REQUEST_MESSAGE = new ConfigValueSupplier(0, 1);
    public static final ConfigValueSupplier ENVIRONMENT_CHECKS_SCOPE = new ConfigValueSupplier(0, 2);
    public static final ConfigValueSupplier SECURITY_WARNINGS = new ConfigValueSupplier(0, 3);
    public static final ConfigValueSupplier YES_INDICATOR = new ConfigValueSupplier(0, 4);
    public static final ConfigValueSupplier EMPTY_RESULT_HANDLER = new ConfigValueSupplier(0, 5);
    public static final ConfigValueSupplier BOUNCY_CASTLE_PROVIDER = new ConfigValueSupplier(0, 6);
    public static final ConfigValueSupplier SETTINGS_FLAG_NAMES = new ConfigValueSupplier(0, 7);
    public static final ConfigValueSupplier COROUTINE_OBJECT = new ConfigValueSupplier(0, 8);
    public static final ConfigValueSupplier SETTINGS_VALUE_NAMES = new ConfigValueSupplier(0, 9);
    public static final ConfigValueSupplier SECOND_BOUNCY_CASTLE_PROVIDER = new ConfigValueSupplier(0, 10);
    public static final ConfigValueSupplier SECOND_COROUTINE_OBJECT = new ConfigValueSupplier(0, 11);
    public static final ConfigValueSupplier ACS_GSON = new ConfigValueSupplier(0, 12);
    public static final ConfigValueSupplier DECIMAL_FORMAT = new ConfigValueSupplier(0, 13);
    public static final ConfigValueSupplier SHARED_COMPONENT = new ConfigValueSupplier(0, 14);
    /**
     * Fixed at construction. Any value not matched by cases 0 to 13 falls through to the default
     * case.
     */
    public final int selector;

    // Each selector supplies one lazily created value.
    @Override
    public final Object invoke() {

        switch (this.selector) {
            case 0:
                return "Duplicate authentication request";
            case 1:
                return "Concurrent authentication request";
            case 2:
                nt.y_2 config = new nt.y_2("EnvironmentChecksManager");
                return nt.d0_2.b(kotlin.coroutines.g.c(new nt.u1_2(), config));
            case 3:
                // Each step can yield null: no secondary router, no collector from
                // challengeConfig, nothing from collectWarnings(2000L), or null back from the
                // logger. Any of these skips to the fallback below instead of throwing.
                ServiceComponents standaloneService = StandaloneViewModelFactory.Companion.getInstance().getRouterSecondary();
                if (standaloneService != null) {
                    SecurityWarningsCollector warningsCollector = (SecurityWarningsCollector) standaloneService.challengeConfig.getValue();
                    if (warningsCollector != null) {
                        SecurityWarningsResult warnings = warningsCollector.collectWarnings(2000L);
                        if (warnings != null) {
                            // The logger's return value, not the original warnings object, is the
                            // one unwrapped, so the list returned is whatever log hands back.
                            SecurityWarningsResult loggedWarnings = (SecurityWarningsResult)
                                    CheckoutEventLoggerExtensions.INSTANCE.log(warnings, ThreeDsEventLambda.LOG_WARNINGS_APP_REQUEST);
                            if (loggedWarnings != null) {
                                return loggedWarnings.warnings;
                            }
                        }
                    }
                }
                // Fallback returned in place of the warnings list whenever a lookup above produced
                // null.
                return kotlin.collections.c0_2.a;
            case 4:
                return AcsYesIndicator.YES;
            case 5:
                return new EmptyResultHandler();
            case 6:
                return new BouncyCastleProvider();
            case 7:
                // Five pairs, each tying a SettingKey to its setting name string.
                return kotlin.collections.l0_2.f(new Pair[]{
                        new Pair(SettingKey.ACCELEROMETER_ROTATION, "accelerometer_rotation"),
                        new Pair(SettingKey.DTMF_TONE_WHEN_DIALING, "dtmf_tone"),
                        new Pair(SettingKey.SCREEN_BRIGHTNESS_MODE, "screen_brightness_mode"),
                        new Pair(SettingKey.SOUND_EFFECTS_ENABLED, "sound_effects_enabled"),
                        new Pair(SettingKey.TEXT_SHOW_PASSWORD, "show_password")});
            case 8:
                return new nt.g1_2();
            case 9:

                // Sixteen pairs in the same SettingKey-to-name form as selector 7, kept under a
                // separate constant from those five.
                return kotlin.collections.l0_2.f(new Pair[]{
                        new Pair(SettingKey.BLUETOOTH_DISCOVERABILITY, "bluetooth_discoverability"),
                        new Pair(SettingKey.BLUETOOTH_DISCOVERABILITY_TIMEOUT, "bluetooth_discoverability_timeout"),
                        new Pair(SettingKey.DATE_FORMAT, "date_format"),
                        new Pair(SettingKey.END_BUTTON_BEHAVIOR, "end_button_behavior"),
                        new Pair(SettingKey.MODE_RINGER_STREAMS_AFFECTED, "mode_ringer_streams_affected"),
                        new Pair(SettingKey.NOTIFICATION_SOUND, "notification_sound"),
                        new Pair(SettingKey.MUTE_STREAMS_AFFECTED, "mute_streams_affected"),
                        new Pair(SettingKey.RINGTONE, "ringtone"),
                        new Pair(SettingKey.SCREEN_BRIGHTNESS, "screen_brightness"),
                        new Pair(SettingKey.SCREEN_OFF_TIMEOUT, "screen_off_timeout"),
                        new Pair(SettingKey.TEXT_AUTO_CAPS, "auto_caps"),
                        new Pair(SettingKey.TEXT_AUTO_PUNCTUATE, "auto_punctuate"),
                        new Pair(SettingKey.TEXT_AUTO_REPLACE, "auto_replace"),
                        new Pair(SettingKey.TIME_12_24, "time_12_24"),
                        new Pair(SettingKey.USER_ROTATION, "user_rotation"),
                        new Pair(SettingKey.VIBRATE_ON, "vibrate_on")});
            // Selector 10 repeats selector 6, and selector 11 repeats selector 8, so callers
            // holding different constants get separate instances of the same type.
            case 10:
                return new BouncyCastleProvider();
            case 11:
                return new nt.g1_2();
            case 12:
                // Registers adapters for AcsImageUrls, AcsChallengeSelectInfo, AcsMessage and
                // ChallengeResponseMessage. setLenient lets parsing accept input that strict mode
                // rejects, such as unquoted names, and disableHtmlEscaping writes characters such
                // as <, > and = as themselves instead of unicode escapes.
                return new GsonBuilder().registerTypeAdapter(AcsImageUrls.class, new AcsImageUrlsJsonAdapter()).registerTypeAdapter(AcsChallengeSelectInfo.class, new AcsChallengeSelectInfoJsonAdapter()).registerTypeAdapter(AcsMessage.class, new AcsMessageJsonAdapter()).registerTypeAdapter(ChallengeResponseMessage.class, new AcsChallengeResponseJsonAdapter()).setLenient().disableHtmlEscaping().create();
            case 13:
                // The pattern keeps at most two decimals and drops trailing zeros: 3.14159 gives
                // 3.14, and 7.0 gives 7. With HALF_UP, the exactly representable 0.125 gives 0.13,
                // where the default HALF_EVEN would give 0.12.
                DecimalFormat f = new DecimalFormat("#.##");
                f.setRoundingMode(RoundingMode.HALF_UP);
                return f;
            default:
                // Covers selector 14 and any other unmatched value.
                return new SharedComponent();
        }

    }

    /**
     * arity goes to the Lambda superclass. Every shown constant passes 0, which matches the
     * no-argument invoke.
     */
    public ConfigValueSupplier(int arity, int selector) {
        super(arity);
        this.selector = selector;
    }

}
