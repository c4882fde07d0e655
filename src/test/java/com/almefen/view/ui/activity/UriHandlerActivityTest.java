package com.almefen.view.ui.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.almefen.mod.bbs.activity.EventsListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** hyhy:// links: the link handler opens the screen of the link's type, or says the page was not found. */
@RunWith(RobolectricTestRunner.class)
public class UriHandlerActivityTest {

    /**
     * Every link, routed or not, must leave the handler finishing.
     */
    private static UriHandlerActivity open(String link) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        UriHandlerActivity handler = Robolectric.buildActivity(UriHandlerActivity.class, view).setup().get();
        // Idling runs the work the handler posts, so the started activity or toast exists when the
        // test reads it.
        shadowOf(getMainLooper()).idle();
        assertTrue(handler.isFinishing());
        return handler;
    }

    @Test
    public void forwardLinkOpensItsScreen() {
        UriHandlerActivity handler = open("hyhy://app/forward?type=63");
        Intent next = shadowOf(handler).getNextStartedActivity();
        assertEquals(EventsListActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void notificationLinkOpensTheAppsSettingsThroughTheSystemScreen() {
        Intent system = shadowOf(open("hyhy://app/forward?type=70")).getNextStartedActivity();
        assertEquals(MSystemActivity.class.getName(), system.getComponent().getClassName());
        MSystemActivity screen = Robolectric.buildActivity(MSystemActivity.class, system).setup().get();
        Intent settings = shadowOf(screen).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings screen is given this app's package as a "package:" URI.
        assertEquals("package:" + screen.getPackageName(), settings.getDataString());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void linkWithoutRouteSaysPageNotFound() {
        UriHandlerActivity handler = open("hyhy://app/forward?type=25");
        // No activity was recorded, so the handler found no route for this type.
        assertNull(shadowOf(handler).getNextStartedActivity());
        assertEquals(handler.getString(com.almefen.jax.base.R.string.zj_target_page_not_found), ShadowToast.getTextOfLatestToast());
    }
}
