package com.almefen.jax.base.ui.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.almefen.jax.base.BaseApp;
import com.almefen.jax.base.R;
import com.almefen.jax.base.ui.DefaultBlankFragment;
import com.almefen.lib.router.MRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The QR capture screen, opened the way the app opens it: through the router path /app/capture. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class MyCaptureActivityTest {

    @Test
    public void routerFindsTheTablesOnTheClassPath() {
        // the route tables are classes on the class path here, not entries of a dex file
        assertTrue(MRouter.Companion.getInstance().loadFragment("/base/blank") instanceof DefaultBlankFragment);
        assertEquals(null, MRouter.Companion.getInstance().loadFragment("/no/such/path"));
    }

    @Test
    public void captureScreenOpensFromItsRoute() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(MRouter.Companion.getInstance().navigateTo(from, "/app/capture"));
        Intent started = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(MyCaptureActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<MyCaptureActivity> c = Robolectric.buildActivity(MyCaptureActivity.class, started).setup();
        assertFalse(c.get().isFinishing());
        assertNotNull(c.get().findViewById(R.id.decorated_barcode_view));
        c.pause().stop().destroy();
    }
}
