/*
 * A Robolectric test of the app's activity stack. Two created activities are added and the later
 * one is checked as top. Removing it exposes the earlier one, and exit then finishes what is left.
 */
package com.almefen.jax.base.common;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The activity stack that exit() and the top-activity lookups rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MyActivityManagerTest {

    @Test
    public void newestIsTopAndExitFinishesAll() {
        Activity first = Robolectric.buildActivity(Activity.class).create().get();
        Activity second = Robolectric.buildActivity(Activity.class).create().get();
        MyActivityManager.add(first);
        MyActivityManager.add(second);
        assertSame(second, MyActivityManager.Companion.getTopActivity());

        MyActivityManager.remove(second);
        assertSame(first, MyActivityManager.Companion.getTopActivity());

        MyActivityManager.exit();
        // second was removed before exit, so first is the only activity left for exit to finish.
        assertTrue(first.isFinishing());
    }
}
