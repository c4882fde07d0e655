package com.almefen.service;

import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

/**
 * Wraps the handler of a Toast so that a window token already gone (the toast shown after its
 * activity finished) does not crash the app: the message is passed on and BadTokenException dropped.
 */
public class SafeHandler extends Handler {
    private final Handler impl;

    public SafeHandler(Handler impl) {
        this.impl = impl;
    }

    @Override
    public void dispatchMessage(Message msg) {
        try {
            super.dispatchMessage(msg);
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        impl.handleMessage(msg);
    }
}
