/*
 * Native module "ImagePicker". openPicker builds a camera, gallery or chooser intent, keeps the
 * promise and parsed options in fields, and starts the activity. onActivityResult, which the
 * constructor registers, takes that promise back and chooses either the returned uri or the camera
 * file. storeImage then decodes it, downscales it, writes a new JPEG under the cache folder and
 * resolves its content uri and size. At most one request is pending: a newer openPicker rejects
 * the older promise.
 */
package com.sybevik.imagePicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Native module "ImagePicker": openPicker(options, promise) lets the user take a photo (camera) or
 * choose one (gallery), scales it to fit maxWidth x maxHeight, stores it as a JPEG of the given
 * quality in the cache and resolves {uri, width, height}; the uris are served by ImagePickerProvider.
 */
public class ImagePickerModule extends ReactContextBaseJavaModule implements ActivityEventListener {

    /**
     * Tags this module's activity results; onActivityResult ignores results with any other code.
     */
    private static final int REQUEST_CODE = 6201;
    /** Must match the provider's android:authorities in the manifest. */
    private static final String AUTHORITY_SUFFIX = ".imagepickerprovider";
    /**
     * Subfolder of the app cache directory that holds both camera captures and output JPEGs.
     */
    private static final String DIRECTORY = "imagepicker";

    /**
     * Promise of the pending request, or null when none is pending; a result arriving with null
     * here is ignored.
     */
    private Promise pickerPromise;
    private ImagePickerOptions pickerOptions;
    /**
     * Set by cameraIntent whenever the camera is offered; onActivityResult falls back to it when
     * the result carries no data uri.
     */
    private Uri cameraUri;

    public ImagePickerModule(ReactApplicationContext reactContext) {
        super(reactContext);
        // Without this registration, onActivityResult would never be called for the picker.
        reactContext.addActivityEventListener(this);
    }

    @NonNull
    @Override
    public String getName() {
        return "ImagePicker";
    }

    @ReactMethod
    public void openPicker(ReadableMap options, Promise promise) {
        Activity activity = getCurrentActivity();
        // Nothing can be started without an activity, so the promise is rejected at once and no
        // state changes.
        if (activity == null) {
            promise.reject("E_NO_ACTIVITY", "No current activity to show the picker from");
            return;
        }
        ImagePickerOptions parsed = readOptions(options);
        // Boolean.TRUE.equals counts anything but true, including an unset value, as false.
        boolean camera = Boolean.TRUE.equals(parsed.allowCamera);
        boolean gallery = Boolean.TRUE.equals(parsed.allowGallery);
        if (!camera && !gallery) {
            promise.reject("E_NO_SOURCE", "Neither allowCamera nor allowGallery is true");
            return;
        }
        Intent intent;
        try {
            // cameraIntent can throw IOException when the cache folder cannot be made.
            // FileProvider throws IllegalArgumentException for a file outside its configured
            // paths. Both reject below, before any field is replaced.
            Intent cameraIntent = camera ? cameraIntent(activity) : null;
            if (gallery) {
                Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT)
                        .setType("image/*")
                        .addCategory(Intent.CATEGORY_OPENABLE);
                // With the gallery allowed, a chooser lists gallery apps, and the camera is added
                // as an initial intent so both appear in one list. With camera only, the capture
                // intent is started directly.
                intent = Intent.createChooser(galleryIntent, null);
                if (cameraIntent != null) {
                    intent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[] {cameraIntent});
                }
            } else {
                intent = cameraIntent;
            }
        } catch (IOException | IllegalArgumentException e) {
            promise.reject("E_CAMERA_FILE", e.getMessage(), e);
            return;
        }
        if (pickerPromise != null) {
            // The replaced promise is rejected so its JS caller is not left waiting.
            pickerPromise.reject("E_PICKER_CANCELLED", "The picker was replaced by a newer request");
        }
        pickerPromise = promise;
        pickerOptions = parsed;
        // The fields are set before the activity starts, so the result callback finds them.
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Only keys present in the map are copied; the others keep the option object's defaults.
     */
    private static ImagePickerOptions readOptions(ReadableMap map) {
        ImagePickerOptions options = new ImagePickerOptions();
        if (map.hasKey("maxWidth")) options.maxWidth = map.getInt("maxWidth");
        if (map.hasKey("maxHeight")) options.maxHeight = map.getInt("maxHeight");
        if (map.hasKey("allowCamera")) options.allowCamera = map.getBoolean("allowCamera");
        if (map.hasKey("allowGallery")) options.allowGallery = map.getBoolean("allowGallery");
        if (map.hasKey("quality")) options.quality = map.getInt("quality");
        return options;
    }

    /** The camera writes the photo straight into a cache file, handed over as a content:// uri. */
    private Intent cameraIntent(Context context) throws IOException {
        // Only a path is chosen here; the camera app creates and writes the file.
        File file = newCacheFile(context, "camera_");
        // The authority is the package name plus the suffix, e.g. package a.b gives
        // "a.b.imagepickerprovider".
        cameraUri = FileProvider.getUriForFile(context, context.getPackageName() + AUTHORITY_SUFFIX, file);
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, cameraUri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    private static File newCacheFile(Context context, String prefix) throws IOException {
        File dir = new File(context.getCacheDir(), DIRECTORY);
        // The isDirectory check comes first because mkdirs returns false for a folder that already
        // exists.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        // The name is the prefix plus the current time in milliseconds; the prefix tells camera
        // captures from output images.
        return new File(dir, prefix + System.currentTimeMillis() + ".jpg");
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || pickerPromise == null) {
            return;
        }
        Promise promise = pickerPromise;
        // The field is cleared before settling, so a repeated callback is ignored and a later
        // openPicker does not reject this promise.
        pickerPromise = null;
        if (resultCode != Activity.RESULT_OK) {
            // Back or cancel gives a result code other than RESULT_OK.
            promise.reject("E_PICKER_CANCELLED", "The user cancelled the picker");
            return;
        }
        // A gallery pick returns the image's uri; the camera returns no data and wrote to cameraUri.
        Uri source = data != null && data.getData() != null ? data.getData() : cameraUri;
        // Null when no data uri came back and the camera was never offered.
        if (source == null) {
            promise.reject("E_NO_IMAGE", "No image was returned");
            return;
        }
        try {
            // pickerOptions comes from the same openPicker call as the promise; an IOException
            // from reading or writing rejects with E_IMAGE.
            promise.resolve(storeImage(source, pickerOptions));
        } catch (IOException e) {
            promise.reject("E_IMAGE", e.getMessage(), e);
        }
    }

    /** Decodes the image, scales it down to fit the limits (keeping its aspect) and writes a JPEG. */
    private WritableMap storeImage(Uri source, ImagePickerOptions options) throws IOException {
        Context context = getReactApplicationContext();
        Bitmap bitmap;
        try (InputStream in = context.getContentResolver().openInputStream(source)) {
            // openInputStream can return null; that case then fails like an undecodable image.
            bitmap = in != null ? BitmapFactory.decodeStream(in) : null;
        }
        // decodeStream returns null for data that is not a decodable image.
        if (bitmap == null) {
            throw new IOException("Cannot decode " + source);
        }
        // The scale starts at 1 and only shrinks, and a limit of 0 or less is ignored. Example:
        // 4000x3000 with both limits 1000 gives width 0.25 and height 0.333; min 0.25 yields
        // 1000x750.
        float scale = 1f;
        if (options.maxWidth > 0 && bitmap.getWidth() > options.maxWidth) {
            scale = Math.min(scale, options.maxWidth / (float) bitmap.getWidth());
        }
        if (options.maxHeight > 0 && bitmap.getHeight() > options.maxHeight) {
            scale = Math.min(scale, options.maxHeight / (float) bitmap.getHeight());
        }
        if (scale < 1f) {
            // Math.max(1, …) keeps very thin images at least one pixel wide or tall; the true flag
            // smooths the result.
            bitmap = Bitmap.createScaledBitmap(bitmap,
                    Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        // Quality is 1..100; unset (0) or out of range keeps full quality.
        int quality = options.quality > 0 && options.quality <= 100 ? options.quality : 100;
        File file = newCacheFile(context, "image_");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        WritableMap result = Arguments.createMap();
        // Width and height are those of the stored bitmap, after any scaling.
        result.putString("uri", FileProvider.getUriForFile(context, context.getPackageName() + AUTHORITY_SUFFIX, file).toString());
        result.putInt("width", bitmap.getWidth());
        result.putInt("height", bitmap.getHeight());
        return result;
    }

    /**
     * Required by ActivityEventListener; the picker needs nothing from new intents.
     */
    @Override
    public void onNewIntent(Intent intent) {
    }
}
