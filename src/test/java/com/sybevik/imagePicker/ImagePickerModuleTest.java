/*
 * Drives ImagePickerModule through a HostReactContext whose current activity is a Robolectric
 * activity. openPicker starts an activity for result, and the test reads that started intent from
 * the activity's shadow. It then feeds a result back through context.onActivityResult with the
 * same request code, so the module can settle the RecordingPromise. One test writes a real PNG
 * into the cache dir as the picked file and checks that it is scaled, stored under the provider's
 * imagepicker folder and resolved with its URI and size; the other two check the rejections for no
 * allowed source and for a cancelled camera.
 */
package com.sybevik.imagePicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.MediaStore;
import androidx.core.content.FileProvider;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReadableMap;
import com.sybevik.host.HostReactContext;
import com.sybevik.host.RecordingPromise;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** ImagePicker as SolsaRa type 5 creates it: the picker is started, its result comes back through the context. */
@RunWith(RobolectricTestRunner.class)
public class ImagePickerModuleTest {
    private HostReactContext context;
    private Activity activity;
    private ImagePickerModule module;
    private final RecordingPromise promise = new RecordingPromise();

    @Before
    public void setUp() throws Exception {
        // FileProvider caches its roots per authority in a static map; each test here has a new cache dir.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // sCache is private, so access has to be opened before the static map can be read and
        // cleared.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // onHostResume below makes activity the context's current activity, so openPicker has an
        // activity to start the picker from.
        context = new HostReactContext(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        context.onHostResume(activity);
        module = new ImagePickerModule(context);
    }

    @Test
    public void galleryPickIsScaledStoredAndServedByTheProvider() throws Exception {
        assertEquals("ImagePicker", module.getName());
        // The source is 200x100 with maxWidth 50 and maxHeight 40. The width limit gives a factor
        // of 0.25 and the height limit 0.4, and the smaller one wins, so the result expected below
        // is 50x25 with the aspect ratio kept.
        module.openPicker(JavaOnlyMap.of("allowCamera", true, "allowGallery", true,
                "maxWidth", 50, "maxHeight", 40, "quality", 80), promise);

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, started.intent.getAction());
        // With both sources allowed the started intent is a chooser. The camera intent is the
        // first of its initial intents, and its EXTRA_OUTPUT already names a provider URI for the
        // camera to write into.
        Parcelable[] initial = started.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
        Uri cameraOutput = ((Intent) initial[0]).getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.sybevik.imagepickerprovider", cameraOutput.getAuthority());

        File picked = new File(activity.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result carries the request code the module started with, so the context can route it
        // back to the module; the picked image is passed as a file URI in the data.
        context.onActivityResult(activity, started.requestCode, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        // The first resolved value is a map holding the scaled size and the URI of the stored
        // copy.
        ReadableMap result = (ReadableMap) promise.resolved.get(0);
        assertEquals(50, result.getInt("width"));
        assertEquals(25, result.getInt("height"));
        Uri stored = Uri.parse(result.getString("uri"));
        assertEquals("com.sybevik.imagepickerprovider", stored.getAuthority());
        assertTrue(stored.getPath().startsWith("/imagepicker/image_"));
        // The stored copy sits in the cache dir's imagepicker folder under the URI's last segment
        // and must not be empty.
        assertTrue(new File(new File(activity.getCacheDir(), "imagepicker"), stored.getLastPathSegment()).length() > 0);
    }

    @Test
    public void noSourceAllowedIsRejected() {
        // allowGallery is absent here, and the rejection shows that an absent flag counts as
        // false. The assertion shows RecordingPromise records a rejection as code, colon, message.
        module.openPicker(JavaOnlyMap.of("allowCamera", false), promise);
        assertEquals("E_NO_SOURCE:Neither allowCamera nor allowGallery is true", promise.rejected.get(0));
    }

    @Test
    public void cameraOnlyThenCancelledIsRejected() {
        // With only the camera allowed, the module starts the capture intent directly, with no
        // chooser; a cancelled result with null data then rejects the promise.
        module.openPicker(JavaOnlyMap.of("allowCamera", true), promise);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());
        context.onActivityResult(activity, started.requestCode, Activity.RESULT_CANCELED, null);
        assertEquals("E_PICKER_CANCELLED:The user cancelled the picker", promise.rejected.get(0));
    }
}
