/*
 * React Native module that lets JavaScript read and write cookies in the Android WebView
 * CookieManager and query device and app details. The cookie getter resolves a Promise with the
 * cookie string. The setter stores the raw header only when it contains a cookie named ixbenia.
 * The other methods are blocking synchronous calls that return strings built from Build, the
 * package manager and the default display's metrics. The package manager and display are reached
 * through the base context captured in the constructor.
 */
package co.ixbenia.datadomeaxios;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.webkit.CookieManager;

import androidx.annotation.NonNull;

import com.facebook.react.module.annotations.ReactModule;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.LogInstrumentation;

import java.net.HttpCookie;
import java.util.List;
import java.util.Objects;

@ReactModule(name = IxbeNiaAxiosModule.NAME)
@Instrumented
public class IxbeNiaAxiosModule extends ReactContextBaseJavaModule {
  public static final String NAME = "IxbeNiaAxios";

  protected Context context;

  public IxbeNiaAxiosModule(ReactApplicationContext reactContext) {
    super(reactContext);
    // Package and window-service lookups in the methods below all go through this base context.
    context = reactContext.getBaseContext();
  }

  @Override
  @NonNull
  public String getName() {
    return IxbeNiaAxiosModule.NAME;
  }
  @ReactMethod
  public void getIxbeNiaCookie(String host, Promise promise) {
    CookieManager cookieManager = CookieManager.getInstance();
    // CookieManager returns null when no cookie is stored for the host, and the promise then
    // resolves to null.
    String cookie = cookieManager.getCookie(host);
    promise.resolve(cookie);
  }

  @ReactMethod
  public void setIxbeNiaCookie(String host, String cookie) {
    // A malformed header makes HttpCookie.parse throw IllegalArgumentException, which propagates
    // out of this method.
    List<HttpCookie> cookies = HttpCookie.parse(cookie);
    for (HttpCookie c : cookies) {
      if (Objects.equals(c.getName(), "ixbenia")) {
        CookieManager cookieManager = CookieManager.getInstance();
        // The whole original string is stored, not only the matching cookie, so attributes such as
        // path or expiry go with it; break ensures it is set once even if several parsed cookies
        // match.
        cookieManager.setCookie(host, cookie);
        break;
      }
    }
  }

  @ReactMethod(isBlockingSynchronousMethod = true)
  public String systemName() {
    // Example: on API level 34 this returns "Android 34".
    return "Android " + Build.VERSION.SDK_INT;
  }

  @ReactMethod(isBlockingSynchronousMethod = true)
  public String systemVersion() {
    LogInstrumentation.d("[Native]", "Looking for system version");
    // Returns the numeric API level, not the release name, so it always equals systemShortVersion.
    return "" + Build.VERSION.SDK_INT;
  }

  @ReactMethod(isBlockingSynchronousMethod = true)
  public String systemShortVersion() {
    return "" + Build.VERSION.SDK_INT;
  }

  @ReactMethod(isBlockingSynchronousMethod = true)
  public String deviceModel() {
    return Build.MODEL;
  }

  @ReactMethod(isBlockingSynchronousMethod = true)
  public String appVersion() {
    try {
      // Flag 0 asks for no optional package details.
      PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
      String version = pInfo.versionName;
      return version;
    } catch (PackageManager.NameNotFoundException e) {
      LogInstrumentation.d("[Native]", "Can't get the app version " + e);
    }
    // Falls back to a single space, not an empty string, when the package cannot be found.
    return  " ";
  }

  @ReactMethod(isBlockingSynchronousMethod = true)
  public String deviceScreenHeight() {
    // getMetrics reports sizes for the current rotation, so height and width swap between portrait
    // and landscape.
    Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    DisplayMetrics outMetrics = new DisplayMetrics();
    display.getMetrics(outMetrics);
    return "" + outMetrics.heightPixels;
  }

  @ReactMethod(isBlockingSynchronousMethod = true)
  public String deviceScreenScale() {
    Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    DisplayMetrics outMetrics = new DisplayMetrics();
    display.getMetrics(outMetrics);
    // density is the scale relative to 160 dpi; for example, a 440 dpi screen gives 2.75,
    // formatted with Java's float-to-string conversion.
    return  "" + outMetrics.density;
  }

  @ReactMethod(isBlockingSynchronousMethod = true)
  public String deviceScreenWidth() {
    Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    DisplayMetrics outMetrics = new DisplayMetrics();
    display.getMetrics(outMetrics);
    // Width in pixels, taken from the same metrics as the height method.
    return  "" + outMetrics.widthPixels;
  }
}
