/*
 * Picks one ActivityHandler when the singleton is created, from the SDK level and, on Android 8.x,
 * the ROM checks in RomUtils, and passes each apply call on to it.
 */
package app.statusbar;

import android.app.Activity;
import android.os.Build;

import app.ui.statusbar.handler.FirstVendorHandler;
import app.ui.statusbar.handler.FourthVendorHandler;
import app.ui.statusbar.handler.PieStatusBarHandler;
import app.ui.statusbar.handler.SecondVendorHandler;
import app.ui.statusbar.rom.RomUtils;

public class StatusBarManager {

    private static final StatusBarManager INSTANCE = new StatusBarManager();

    private StatusBarManager() {
        //根据设备的系统类型和版本选择合适的ActivityHandler
        handler = createHandler();
    }

    public static StatusBarManager getInstance() {
        return INSTANCE;
    }

    private final ActivityHandler handler;

    /**
     * Android 9 and above always get PieStatusBarHandler. On 8.x the first matching vendor check
     * wins, and the third vendor reuses FirstVendorHandler. Anything else, including versions
     * below 8.0, gets null.
     */
    private ActivityHandler createHandler() {
        int version = Build.VERSION.SDK_INT;
        if (version >= Build.VERSION_CODES.P) {
            return new PieStatusBarHandler();
        }else if(version >= Build.VERSION_CODES.O){
            //android8.0 以上
            if (RomUtils.isFirstVendor()) {
                return new FirstVendorHandler();
            } else if (RomUtils.isSecondVendor()) {
                return new SecondVendorHandler();
            } else if (RomUtils.isThirdVendor()) {
                return new FirstVendorHandler();
            } else if (RomUtils.isFourthVendor()) {
                return new FourthVendorHandler();
            }
        }
        return null;
    }

    public void apply(Activity activity) {
        // With a null handler, apply does nothing.
        if (handler != null) {
            handler.onActivity(activity);
        }
    }

}
