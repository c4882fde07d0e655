/*
 * Three Robolectric tests of MyCaptureActivity and the router it is reached through. The first
 * checks that MRouter resolves a known fragment path and returns null for an unknown one. The
 * second opens the screen from /app/capture on a fixed 720 by 1280 screen and checks that its
 * toolbar and scanner are laid out on screen. The third feeds a decoded QR result straight to the
 * scanner's callback, then checks that the link is routed to BaseWebPage and that the capture
 * screen finishes.
 */
package com.almefen.jax.base.ui.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;

import com.almefen.jax.base.BaseApp;
import com.almefen.jax.base.R;
import com.almefen.jax.base.ui.DefaultBlankFragment;
import com.almefen.jax.base.ui.BaseWebPage;
import com.almefen.lib.router.MRouter;
import com.almefen.mod.user.UserScreens;
import com.almefen.lib.router.RouteNavigateParam;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The QR capture screen, opened the way the app opens it: through the router path /app/capture. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class MyCaptureActivityTest {

    @Test
    public void routerFindsTheTablesOnTheClassPath() {
        // the route tables are classes on the class path here, not entries of a dex file
        assertTrue(MRouter.Companion.getInstance().loadFragment("/base/blank") instanceof DefaultBlankFragment);
        // An unknown path gives null rather than an exception.
        assertEquals(null, MRouter.Companion.getInstance().loadFragment("/no/such/path"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi") // 720x1280
    public void captureScreenOpensFromItsRoute() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // navigateTo returns true once a route matched and the start was issued; Robolectric
        // records the intent, which is read back next.
        assertTrue(MRouter.Companion.getInstance().navigateTo(from, "/app/capture"));
        Intent started = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(MyCaptureActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<MyCaptureActivity> c = Robolectric.buildActivity(MyCaptureActivity.class, started).setup();
        // The screen must still be open after setup.
        assertFalse(c.get().isFinishing());
        assertNotNull(c.get().findViewById(R.id.decorated_barcode_view));
        // the toolbar on top, the scanner below it, both on screen; the toolbar's back picture closes the screen
        for (int id : new int[] {R.id.capture_toolbar, R.id.decorated_barcode_view}) assertTrue(c.get().findViewById(id).getGlobalVisibleRect(new Rect()));
        UserScreens.INSTANCE.back(c.get(), R.id.capture_toolbar);
        c.pause().stop().destroy();
    }

    @Test
    public void aScannedLinkOpensInTheAppAndTheScreenCloses() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(MRouter.Companion.getInstance().navigateTo(from, "/app/capture"));
        Intent started = Shadows.shadowOf(from).getNextStartedActivity();
        // Robolectric's media player fails on a data source it has no info for; this provider
        // gives every source an empty info, so the screen's beep can be set up.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo()); // the beep's sound, as a device knows it
        MyCaptureActivity capture = Robolectric.buildActivity(MyCaptureActivity.class, started).setup().get();

        // the camera has no picture here: the code it decoded is handed to the callback the screen set
        BarcodeView view = ((DecoratedBarcodeView) capture.findViewById(R.id.decorated_barcode_view)).getBarcodeView();
        // The scanner keeps the screen's callback in a private field named callback; reflection
        // reads it so the test can call it directly, and this depends on the library's field name.
        Field callback = BarcodeView.class.getDeclaredField("callback");
        callback.setAccessible(true);
        String link = "https://www.city-portal.example/news/1.html";
        ((BarcodeCallback) callback.get(view)).barcodeResult(
                new BarcodeResult(new Result(link, null, null, BarcodeFormat.QR_CODE), null));
        // Draining the main looper runs what the screen posted on receiving the result before the
        // started activity is read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        Intent opened = Shadows.shadowOf(capture).getNextStartedActivity();
        assertEquals(BaseWebPage.class.getName(), opened.getComponent().getClassName());
        // The route parameters travel serialized under PARAM_NAVIGATION, and the url parameter is
        // the scanned text unchanged.
        assertEquals(link, ((RouteNavigateParam) opened.getSerializableExtra(MRouter.PARAM_NAVIGATION)).getParams().get("url"));
        // The screen finishes itself after handing the link on.
        assertTrue(capture.isFinishing());
    }
}
