/*
 * Checks under Robolectric, on a plain Application, that GlideApp.with hands back a GlideRequests
 * instance.
 */
package com.almefen.view.base;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** GlideApp.with casts Glide's request manager to GlideRequests: Glide must build that type. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GlideAppTest {

    @Test
    public void withGivesTheAppsRequests() {
        Application app = RuntimeEnvironment.getApplication();
        // A request manager of another type would make the cast inside with throw a
        // ClassCastException before instanceof is reached.
        assertTrue(GlideApp.with(app) instanceof GlideRequests);
    }
}
