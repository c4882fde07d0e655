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
import android.widget.TextView;

import com.almefen.view.rebuild.ui.presenters.BigImageViewActivity;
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
import org.robolectric.annotation.Config;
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

    /**
     * The big picture viewer: in a window lower on the screen (the bottom half in split screen) a finger flips to
     * the next picture, and two fingers pinch, and the viewer stays open; a long swipe up closes it.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void bigPictureViewerStaysOpenForAFlipAndAPinchAndClosesOnASwipe() throws Exception {
        gallery();
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        Intent in = new Intent(RuntimeEnvironment.getApplication(), BigImageViewActivity.class)
                .putExtra(BigImageViewActivity.KEY_IMAGES, new String[]{new File(dir, "p1.jpg").getPath(), new File(dir, "p2.jpg").getPath()});
        BigImageViewActivity viewer = open(BigImageViewActivity.class, in);
        TextView counter = viewer.findViewById(R.id.big_image_view_size);
        assertEquals("1/2", counter.getText().toString());

        int top = 640; // the window's top on the 1280 px screen: y in the window, raw y on the screen
        gesture(viewer, top, new float[][][]{{{650, 300}}, {{570, 305}}, {{450, 310}}, {{300, 315}}, {{150, 320}}, {{100, 320}}});
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) viewer.findViewById(R.id.big_image_view_pager)).getCurrentItem()); // the second picture
        assertFalse(viewer.isFinishing());

        // two fingers, one high and one low on the picture, move apart
        gesture(viewer, 0, new float[][][]{{{300, 300}}, {{300, 300}, {400, 900}}, {{180, 290}, {520, 1000}}, {{100, 280}, {600, 1050}}, {{600, 1050}}, {{600, 1050}}});
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(viewer.isFinishing());

        // a finger on the counter below the picture swipes up over half the screen
        int[] at = new int[2];
        counter.getLocationInWindow(at);
        int y = at[1] + counter.getHeight() / 2;
        gesture(viewer, 0, new float[][][]{{{360, y}}, {{360, y - 300}}, {{360, y - 640}}});
        assertTrue(viewer.isFinishing());
    }

    /**
     * A touch gesture handed to the screen as its window would: each step lists the fingers down (x, y in the
     * window); a step with one more finger than the last is a finger put down, one with one fewer a finger lifted.
     */
    private static void gesture(Activity screen, int windowTop, float[][][] steps) {
        long t = android.os.SystemClock.uptimeMillis();
        int firstId = 0; // the id of the first finger still down
        for (int i = 0; i < steps.length; i++) {
            float[][] now = steps[i];
            int before = i == 0 ? 0 : steps[i - 1].length, count = Math.max(now.length, before);
            float[][] at = now.length >= before ? now : steps[i - 1]; // a lifted finger is reported where it was
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == steps.length - 1 ? MotionEvent.ACTION_UP
                    : now.length > before ? MotionEvent.ACTION_POINTER_DOWN | (now.length - 1) << MotionEvent.ACTION_POINTER_INDEX_SHIFT
                    : now.length < before ? MotionEvent.ACTION_POINTER_UP // the first finger lifts
                    : MotionEvent.ACTION_MOVE;
            MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
            MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
            for (int p = 0; p < count; p++) {
                props[p] = new MotionEvent.PointerProperties();
                props[p].id = firstId + p;
                props[p].toolType = MotionEvent.TOOL_TYPE_FINGER;
                coords[p] = new MotionEvent.PointerCoords();
                coords[p].x = at[p][0];
                coords[p].y = at[p][1] + windowTop;
                coords[p].pressure = 1;
                coords[p].size = 1;
            }
            MotionEvent ev = MotionEvent.obtain(t, t + 30L * i, action, count, props, coords, 0, 0, 1, 1, 0, 0, android.view.InputDevice.SOURCE_TOUCHSCREEN, 0);
            ev.offsetLocation(0, -windowTop);
            screen.dispatchTouchEvent(ev);
            ev.recycle();
            if (now.length < before) firstId++;
        }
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
