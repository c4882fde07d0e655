/*
 * Two Robolectric tests of ContainerActivity reached through the /base/container route. The
 * route's fragmentPath names a fragment from a test route table, and the activity must place that
 * fragment in its container, with channelName as the toolbar title. After a recreation, exactly
 * one instance of that fragment must remain. Robolectric only records the start made from a plain
 * launching activity, and the recorded intent is used to build the container.
 */
package com.almefen.jax.base.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.almefen.jax.base.BaseApp;
import com.almefen.jax.base.R;
import com.almefen.jax.base.databinding.FaceLayoutBinding;
import com.almefen.jax.base.route.MNavigatorHelper;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** ContainerActivity opened through its route, showing the fragment that the route named in fragmentPath gives, under the title channelName names. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class ContainerActivityTest {

    /** A fragment reachable by route (the fixture table com.dalmevik.processor.basetest names it). */
    public static class ShownFragment extends BaseFragment<FaceLayoutBinding> {
        @Override
        public int getLayoutResId() {
            // A real layout gives the fragment a view, which the first test needs to be non-null
            // once the fragment is shown.
            return R.layout.face_layout;
        }
    }

    @Test
    public void showsTheFragmentOfTheRoute() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, Object> params = new HashMap<>();
        // This path resolves to ShownFragment through the test route table.
        params.put("fragmentPath", "/basetest/shown");
        params.put("channelName", "Shown");
        assertTrue(MNavigatorHelper.INSTANCE.navigate(from, "/base/container", params, null, null));
        Intent started = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(ContainerActivity.class.getName(), started.getComponent().getClassName());

        // setup takes the activity to resumed, so the fragment transaction has run before the
        // container is searched.
        ActivityController<ContainerActivity> c = Robolectric.buildActivity(ContainerActivity.class, started).setup();
        // The fragment is looked up by the container's view id, so the test also checks where it
        // was placed.
        Fragment shown = c.get().getSupportFragmentManager().findFragmentById(R.id.base_fragment_container);
        assertTrue(shown instanceof ShownFragment);
        assertNotNull(shown.getView());
        TextView title = c.get().findViewById(R.id.custom_toolbar_title);
        assertEquals("Shown", title.getText().toString()); // the channel name is the toolbar's title
        // isShown is true only if the title and every ancestor are visible, so a hidden toolbar
        // fails here even with the right text.
        assertTrue(title.isShown());
        c.pause().stop().destroy();
    }

    @Test
    public void keepsOneFragmentWhenRecreated() {
        // No channelName is given here, since only the fragment count is checked.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, Object> params = new HashMap<>();
        params.put("fragmentPath", "/basetest/shown");
        assertTrue(MNavigatorHelper.INSTANCE.navigate(from, "/base/container", params, null, null));
        Intent started = Shadows.shadowOf(from).getNextStartedActivity();

        ActivityController<ContainerActivity> c = Robolectric.buildActivity(ContainerActivity.class, started).setup();
        c.recreate(); // a rotation: the fragment manager brings the shown fragment back
        // Every ShownFragment in the manager is counted: a new copy added on recreation next to
        // the restored one would make this 2.
        int shown = 0;
        for (Fragment f : c.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof ShownFragment) shown++;
        }
        assertEquals("fragments shown after the rotation", 1, shown);
        c.pause().stop().destroy();
    }
}
