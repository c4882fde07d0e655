package com.almefen.view;

import static android.os.Looper.getMainLooper;
import static com.almefen.view.OldScreens.await;
import static com.almefen.view.OldScreens.open;
import static com.almefen.view.OldScreens.tapAt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;

import com.almefen.view.rebuild.utils.ImagePickerUtils;

import java.io.File;
import java.time.Duration;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

/** Picking pictures from the gallery (several, or one) and showing one zoomed. */
@RunWith(RobolectricTestRunner.class)
public class PictureJobsTest {

    /** The device gallery: three pictures in DCIM/Camera, as the media store lists them. */
    static void gallery() throws Exception {
        MatrixCursor rows = new MatrixCursor(new String[]{"_id", "date_added", "title", "_display_name", "_data"});
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        dir.mkdirs();
        for (int i = 1; i <= 3; i++) {
            File f = new File(dir, "p" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(f)) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            rows.addRow(new Object[]{String.valueOf(i), 100L - i, "p" + i, f.getName(), f.getAbsolutePath()});
        }
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return rows; }
            public String getType(Uri u) { return null; }
            public Uri insert(Uri u, ContentValues v) { return null; }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void pickTwoPicturesZoomOneAndPickOne() throws Exception {
        gallery();
        // a screen asks for up to two pictures the way the app does
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ImagePickerUtils.imagePicker(host, 7, 2);
        PicPickerActivity picker = open(PicPickerActivity.class, shadowOf(host).getNextStartedActivityForResult().intent);
        GridView grid = picker.findViewById(R.id.grid_view);
        assertEquals(4, grid.getAdapter().getCount()); // the camera tile and three pictures
        View first = grid.getAdapter().getView(1, null, grid);
        View second = grid.getAdapter().getView(2, null, grid);
        View third = grid.getAdapter().getView(3, null, grid);

        // a laid-out cell holds its picture and box inside its square; the camera tile shows no box
        await("cells laid out", () -> { shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20)); return grid.getChildCount() > 1; });
        View square = grid.getChildAt(1).findViewById(R.id.frame_item);
        assertTrue(square.getWidth() > 0 && square.getWidth() == square.getHeight());
        assertEquals(3, grid.getNumColumns()); // three squares a row, as the code sizes them
        assertTrue(within(grid.getChildAt(1).findViewById(R.id.iv_title), square, true));
        assertTrue(within(grid.getChildAt(1).findViewById(R.id.cb_checkbox), square, false));
        assertFalse(grid.getChildAt(0).findViewById(R.id.cb_checkbox).isShown());
        assertTrue(OldScreens.shows(grid.getChildAt(0), "拍照"));
        // the 拍照 tile is as large as a square; a tap on its word, or low on it under the word, starts the camera
        View tile = grid.getChildAt(0), word = ((ViewGroup) tile.findViewById(R.id.frame_pic_picker_camera)).getChildAt(0);
        assertEquals(square.getHeight(), tile.getHeight());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        for (int y : new int[]{word.getHeight() / 2, square.getHeight() - 4}) {
            tapAt(grid, tile.getLeft() + word.getWidth() / 2, tile.getTop() + y);
            Intent camera = shadowOf(picker).getNextStartedActivity();
            assertEquals("camera on a tap at " + y, MediaStore.ACTION_IMAGE_CAPTURE, camera == null ? null : camera.getAction());
        }

        // tapping a picture shows it zoomed; a touch closes it
        first.performClick();
        PictureZoomShow zoom = OldScreens.follow(picker, PictureZoomShow.class);
        zoom.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(zoom.isFinishing());

        first.findViewById(R.id.frame_checkbox_click).performClick();
        second.findViewById(R.id.frame_checkbox_click).performClick();
        // the box ticks through its frame only: past the limit the frame warns and leaves it
        assertFalse(first.findViewById(R.id.cb_checkbox).isClickable());
        assertTrue(((CheckBox) second.findViewById(R.id.cb_checkbox)).isChecked());
        third.findViewById(R.id.frame_checkbox_click).performClick();
        assertEquals("你最多只能选择2张照片", ShadowToast.getTextOfLatestToast());
        assertFalse(((CheckBox) third.findViewById(R.id.cb_checkbox)).isChecked());
        picker.findViewById(R.id.title_right_btn_send).performClick();
        await("picked pictures", picker::isFinishing);
        ArrayList<String> picked = shadowOf(picker).getResultIntent().getStringArrayListExtra(PicPickerActivity.PIC_PICKER_KEY_RESULT_LIST);
        assertEquals(2, picked.size());
        for (String p : picked) assertTrue(p.contains("/zaitianjin_cache/") && new File(p).length() > 0);

        // the single picker (background picture) hands back the tapped picture
        PicPickerSecActivity single = open(PicPickerSecActivity.class, new Intent(host, PicPickerSecActivity.class));
        GridView singleGrid = single.findViewById(R.id.grid_view);
        View singleCamera = singleGrid.getChildAt(0), singleCell = singleGrid.getChildAt(1);
        assertFalse(singleCamera.findViewById(R.id.iv_title).isShown()); // the camera tile, as large as a square, shows no picture
        assertEquals(singleCell.getHeight(), singleCamera.getHeight());
        assertTrue(within(singleCell.findViewById(R.id.iv_title), singleCell.findViewById(R.id.frame_item), true)); // a picture fills its square
        singleGrid.getAdapter().getView(2, null, singleGrid).performClick();
        assertTrue(single.isFinishing());
        assertTrue(shadowOf(single).getResultIntent().getData().toString().endsWith("p2.jpg"));
    }

    /** Whether the view shows, with a size, inside the outer one (filling it when asked). */
    private static boolean within(View v, View outer, boolean fills) {
        int[] at = new int[2], out = new int[2];
        v.getLocationOnScreen(at);
        outer.getLocationOnScreen(out);
        boolean in = v.isShown() && v.getWidth() > 0 && v.getHeight() > 0 && at[0] >= out[0] && at[1] >= out[1]
                && at[0] + v.getWidth() <= out[0] + outer.getWidth() && at[1] + v.getHeight() <= out[1] + outer.getHeight();
        return in && (!fills || v.getWidth() == outer.getWidth() && v.getHeight() == outer.getHeight());
    }
}
