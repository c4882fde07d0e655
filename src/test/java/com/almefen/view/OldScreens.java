package com.almefen.view;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.almefen.service.UserManager;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the old screens' job tests share: the server's user signed in, waiting, and what a screen shows. */
public final class OldScreens {

    private OldScreens() {
    }

    /** Waits (running the main looper) until done holds, at most 30 s (the old screens' AsyncTasks share one serial queue). */
    public static void await(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30_000;
        boolean ok; // the loop's last answer: a condition may step the looper, so it is not asked again
        while (!(ok = done.getAsBoolean()) && System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("no " + what + " in time", ok);
    }

    /** Signs in through the old user manager's login (mapi.php user/login). */
    public static UserManager signIn(String name, String password) {
        UserManager um = UserManager.sharedUserManager(RuntimeEnvironment.getApplication());
        AtomicReference<Boolean> ok = new AtomicReference<>();
        um.userLogin(name, password, (success, error) -> ok.set(success));
        await("login", () -> ok.get() != null);
        assertTrue("signed in", ok.get() && um.isLogin());
        return um;
    }

    /** Follows a hyhy forward link the way the code does (ChannelForward) and returns the Intent it starts. */
    public static Intent forward(String query) {
        android.app.Application app = RuntimeEnvironment.getApplication();
        new com.almefen.service.ChannelForward(app).forward(com.almefen.service.ChannelForward.BASE_URL + "?" + query);
        AtomicReference<Intent> next = new AtomicReference<>();
        await("screen for " + query, () -> {
            if (next.get() == null) next.set(shadowOf(app).getNextStartedActivity());
            return next.get() != null;
        });
        return next.get();
    }

    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The next activity the given one started, opened as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("started " + cls.getSimpleName(), next != null && cls.getName().equals(next.getComponent().getClassName()));
        return open(cls, next);
    }

    /** Whether the view shows, with a height, within a 720x1280 screen. */
    public static boolean onScreen(View v) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        return v.isShown() && v.getHeight() > 0 && at[1] + v.getHeight() <= 1280;
    }

    /** Whether a shown text view of the activity holds the text. */
    public static boolean shows(Activity a, String text) {
        return shows(a.getWindow().getDecorView(), text);
    }

    public static boolean shows(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return false;
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) if (shows(g.getChildAt(i), text)) return true;
        }
        return false;
    }

    /** Taps what shows the text, as a finger would: its nearest clickable view, which must be enabled. */
    public static void tap(Activity a, String text) {
        tap(a.getWindow().getDecorView(), text);
    }

    /** The same, within a view (a fragment's or a dialog's). */
    public static void tap(View root, String text) {
        View v = withText(root, text);
        assertTrue("\"" + text + "\" on screen", v != null);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        assertTrue("\"" + text + "\" taps", v.isClickable() && v.isEnabled());
        v.performClick();
    }

    /** A finger's tap at a point of the view (down and up), and the frames it starts. */
    public static void tapAt(View v, float x, float y) {
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
            v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        shadowOf(getMainLooper()).idle();
    }

    private static View withText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    public static void awaitShows(Activity a, String text) {
        await("\"" + text + "\" on " + a.getClass().getSimpleName(), () -> shows(a, text));
    }

    /** Waits for the next activity the given one starts (from a background task too) and returns its Intent. */
    public static Intent nextStarted(Activity from) {
        AtomicReference<Intent> next = new AtomicReference<>();
        await("screen after " + from.getClass().getSimpleName(), () -> {
            if (next.get() == null) next.set(shadowOf(from).getNextStartedActivity());
            return next.get() != null;
        });
        return next.get();
    }
}
