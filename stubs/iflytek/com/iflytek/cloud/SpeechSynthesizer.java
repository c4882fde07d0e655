// Stand-in for iFlytek MSC's speech synthesizer. No voice is made here (the engine is a native, keyed
// service); the synthesizer reports a reading of the text to the listener on the main looper: begin,
// buffer 100%, progress, then completed (no error) after the reading time, 150 ms a character
// (system property "iflytek.msPerChar"). pause/resume stop and restart that clock; stop ends it.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final Map<String, String> params = new HashMap<>();
    private SynthesizerListener listener;
    private String text;
    private boolean speaking;
    private boolean paused;
    private long remainingMs;
    private long startedAt;

    private final Runnable done = new Runnable() {
        @Override
        public void run() {
            SynthesizerListener l = listener;
            int len = text == null ? 0 : text.length();
            speaking = false;
            paused = false;
            listener = null;
            if (l != null) {
                l.onSpeakProgress(100, len, len);
                l.onCompleted(null);
            }
        }
    };

    private SpeechSynthesizer() {
    }

    public static SpeechSynthesizer createSynthesizer(Context context, InitListener initListener) {
        SpeechSynthesizer s = new SpeechSynthesizer();
        // The init listener always hears 0 here, whereas iFlytek MSC reports a nonzero error code
        // when the engine fails to start.
        if (initListener != null) MAIN.post(() -> initListener.onInit(0));
        return s;
    }

    public boolean setParameter(String key, String value) {
        if (key == null) return false;
        if (value == null) {
            if ("params".equals(key)) params.clear(); else params.remove(key);
        } else {
            params.put(key, value);
        }
        return true;
    }

    public int startSpeaking(String text, SynthesizerListener listener) {
        stopSpeaking();
        this.text = text;
        this.listener = listener;
        speaking = true;
        paused = false;
        remainingMs = (text == null ? 0 : text.length()) * msPerChar();
        MAIN.post(() -> {
            if (!speaking || this.listener != listener || listener == null) return;
            int len = text == null ? 0 : text.length();
            listener.onSpeakBegin();
            listener.onBufferProgress(100, 0, len, null);
            listener.onSpeakProgress(0, 0, 0);
            startedAt = SystemClock.uptimeMillis();
            MAIN.postDelayed(done, remainingMs);
        });
        // Always returns 0 in this stub, while MSC's startSpeaking returns a nonzero error code
        // when synthesis cannot start.
        return 0;
    }

    public void pauseSpeaking() {
        if (!speaking || paused) return;
        paused = true;
        MAIN.removeCallbacks(done);
        remainingMs = Math.max(0, remainingMs - (SystemClock.uptimeMillis() - startedAt));
        if (listener != null) listener.onSpeakPaused();
    }

    public void resumeSpeaking() {
        if (!speaking || !paused) return;
        paused = false;
        startedAt = SystemClock.uptimeMillis();
        MAIN.postDelayed(done, remainingMs);
        if (listener != null) listener.onSpeakResumed();
    }

    public void stopSpeaking() {
        MAIN.removeCallbacks(done);
        speaking = false;
        paused = false;
        listener = null;
    }

    public boolean isSpeaking() {
        return speaking;
    }

    public boolean destroy() {
        stopSpeaking();
        return true;
    }

    private static long msPerChar() {
        try {
            return Long.parseLong(System.getProperty("iflytek.msPerChar", "150"));
        } catch (NumberFormatException e) {
            return 150;
        }
    }
}
