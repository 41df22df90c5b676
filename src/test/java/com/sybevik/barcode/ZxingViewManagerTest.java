/*
 * Creates a ZxingView through its view manager and sets props through updateProperties as the
 * bridge would, then checks what the view draws. An AZTEC value renders as a 300-pixel-wide
 * bitmap. An unknown format name leaves the format unchanged. A value the chosen format cannot
 * encode clears the drawable.
 */
package com.sybevik.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.uimanager.ReactStylesDiffMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.google.zxing.BarcodeFormat;
import com.sybevik.host.HostReactContext;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** ZxingView as SolsaRa type 16 creates it; props set as the JS view would set them. */
@RunWith(RobolectricTestRunner.class)
public class ZxingViewManagerTest {
    private ZxingViewManager manager;
    private ZxingViewManager.BarcodeView view;

    @Before
    public void setUp() {
        HostReactContext context = new HostReactContext(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        manager = new ZxingViewManager();
        view = manager.createView(3, new ThemedReactContext(context, activity), null, null, null);
    }

    private void props(Object... keysAndValues) {
        // Each call passes only the given keys, so props left out keep their earlier values. The
        // second test relies on this when it sends format alone.
        manager.updateProperties(view, new ReactStylesDiffMap(JavaOnlyMap.of(keysAndValues)));
    }

    @Test
    public void valueIsDrawnAsBarcode() {
        assertEquals("ZxingView", manager.getName());
        props("value", "PAYG-0042", "format", "AZTEC");
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        assertEquals(BarcodeFormat.AZTEC, view.getFormat());
        assertEquals(300, bitmap.getWidth());
        assertEquals(Color.BLACK, bitmap.getPixel(150, 150));   // the bull's-eye centre of an Aztec code
    }

    @Test
    public void unknownFormatKeepsThePreviousOne_unencodableValueShowsNothing() {
        props("value", "PAYG-0042", "format", "NOT_A_FORMAT");
        // QR_CODE is the format the view held before the unknown name arrived.
        assertEquals(BarcodeFormat.QR_CODE, view.getFormat());
        props("format", "EAN_13");
        assertNull(view.getDrawable());
    }
}
