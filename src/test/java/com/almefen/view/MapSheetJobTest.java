/*
 * Starts the stub server, opens the map action sheet for one place, clicks its 网页地图 entry and
 * checks that a view intent for an amap navigation web address is started. withText finds that
 * entry by searching the dialog's view tree.
 */
package com.almefen.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The map link's action sheet opens a map. */
@RunWith(RobolectricTestRunner.class)
public class MapSheetJobTest {

    /**
     * Depth-first search that checks a view before its children and returns the first TextView
     * whose whole text equals text, or null if none matches, in which case the performClick below
     * throws.
     */
    static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void mapSheetOpensTheWebMap() {
        stubserver.StubServer.start();
        // the map link's sheet offers the web map, which opens the amap address
        MapActionSheetActivity sheet = Robolectric.buildActivity(MapActionSheetActivity.class,
                MapActionSheetActivity.getActivityIntent(RuntimeEnvironment.getApplication(), 39.1, 117.2, 39.1, 117.2, "Park", "")).setup().get();
        // The test counts on the latest dialog being the sheet shown during setup.
        Dialog shown = ShadowDialog.getLatestDialog();
        withText(shown.getWindow().getDecorView(), "网页地图").performClick();
        // This takes the intent off Robolectric's queue; it is null if the click started nothing.
        Intent view = shadowOf(sheet).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getDataString().startsWith("http://uri.amap.com/navigation?"));
    }
}
