/*
 * Drives the settings screen's update check under Robolectric, then exercises the upgrade screen
 * that a newer version would open. The test starts StubServer, opens SetAty, clicks adapter row 5
 * and waits for a toast with the server's answer. It grants storage and install permissions before
 * opening UpgradeActivity, so the download tap can end in an installer intent. A second
 * UpgradeActivity instance then checks that the close button finishes the screen.
 */
package com.almefen.view.third.pgy;

import static com.almefen.view.OldScreens.await;
import static com.almefen.view.OldScreens.forward;
import static com.almefen.view.OldScreens.nextStarted;
import static com.almefen.view.OldScreens.onScreen;
import static com.almefen.view.OldScreens.open;
import static com.almefen.view.OldScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.almefen.view.R;
import com.almefen.view.rebuild.ui.aty.SetAty;
import com.almefen.view.rebuild.ui.aty.UpgradeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The update check: the settings screen's "检查更新" row asks the update service (the stand-in's app/check). */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckJobTest {

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void settingsUpdateRowFindsThisIsTheLatestVersion() {
        StubServer.start();
        SetAty settings = open(SetAty.class, forward("type=30"));
        RecyclerView menu = settings.findViewById(R.id.rv_set);
        // The row may lie below the 640dp-high screen set by the qualifiers, so the list is
        // scrolled first. findViewHolderForAdapterPosition returns null until the row is laid out,
        // which is why the next line polls for it.
        menu.scrollToPosition(5);
        await("the update row", () -> menu.findViewHolderForAdapterPosition(5) != null);
        menu.findViewHolderForAdapterPosition(5).itemView.performClick();
        // The toast is polled for rather than read at once, since getLatestToast stays null until
        // the answer has been shown.
        await("answer", () -> ShadowToast.getLatestToast() != null);
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
        // the upgrade screen on that answer (as a newer version opens it): 下载 saves the file the answer names and hands it to the installer
        shadowOf(settings.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Storage access and package installs are allowed before UpgradeActivity opens, so tapping
        // 下载 is expected to end in the installer intent asserted below.
        shadowOf(settings.getPackageManager()).setCanRequestPackageInstalls(true);
        UpgradeActivity upgrade = open(UpgradeActivity.class, new Intent(settings, UpgradeActivity.class));
        assertTrue("下载 and 关闭 on screen", onScreen(upgrade.findViewById(R.id.upgrade_download_btn)) && onScreen(upgrade.findViewById(R.id.upgrade_close_btn)));
        tap(upgrade, "下载");
        Intent install = nextStarted(upgrade);
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().toString(), install.getData().toString().startsWith("content://com.almefen.view.fileprovider/")); // no file:// leaves the app
        // A fresh instance is used because the first one has already handed off to the installer.
        // Tapping close on it must leave it finishing.
        UpgradeActivity again = open(UpgradeActivity.class, new Intent(settings, UpgradeActivity.class));
        tap(again, "关闭");
        assertTrue(again.isFinishing());
    }
}
