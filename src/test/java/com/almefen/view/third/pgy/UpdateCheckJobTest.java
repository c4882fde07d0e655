package com.almefen.view.third.pgy;

import static com.almefen.view.OldScreens.await;
import static com.almefen.view.OldScreens.forward;
import static com.almefen.view.OldScreens.open;
import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.almefen.view.R;
import com.almefen.view.rebuild.ui.aty.SetAty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The update check: the settings screen's "检查更新" row asks the update service (the stand-in's app/check). */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckJobTest {

    @Test
    public void settingsUpdateRowFindsThisIsTheLatestVersion() {
        StubServer.start();
        SetAty settings = open(SetAty.class, forward("type=30"));
        RecyclerView menu = settings.findViewById(R.id.rv_set);
        menu.scrollToPosition(5);
        await("the update row", () -> menu.findViewHolderForAdapterPosition(5) != null);
        menu.findViewHolderForAdapterPosition(5).itemView.performClick();
        await("answer", () -> ShadowToast.getLatestToast() != null);
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
    }
}
