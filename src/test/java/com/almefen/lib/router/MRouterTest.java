package com.almefen.lib.router;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.almefen.jax.base.BaseApp;
import com.almefen.jax.base.ui.DefaultBlankFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** BaseApp starts the router; under Robolectric its tables are classes on the class path, not dex entries. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class MRouterTest {

    @Test
    public void routeTablesAreFoundAndOpenTheirClasses() {
        assertTrue(MRouter.Companion.getInstance().loadFragment("/base/blank?from=test") instanceof DefaultBlankFragment);
        assertNull(MRouter.Companion.getInstance().loadFragment("/no/such/path"));
    }
}
