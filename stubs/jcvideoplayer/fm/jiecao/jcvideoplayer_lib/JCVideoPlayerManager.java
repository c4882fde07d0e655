/*
 * Stand-in for JiaoZi/JieCao VideoPlayer 5.x (fm.jiecao.jcvideoplayer_lib), which Maven Central does not
 * serve. Written from the app's calls; only what the app uses.
 */
package fm.jiecao.jcvideoplayer_lib;

/** Which player is the one playing; only one plays at a time. */
public final class JCVideoPlayerManager {

    private static JCVideoPlayer currentJcvd;

    private JCVideoPlayerManager() {
    }

    public static JCVideoPlayer getCurrentJcvd() {
        return currentJcvd;
    }

    public static void setCurrentJcvd(JCVideoPlayer jcvd) {
        currentJcvd = jcvd;
    }

    /** Puts the playing player, if any, back to its normal (not playing) state. */
    public static void completeAll() {
        JCVideoPlayer current = currentJcvd;
        currentJcvd = null;
        if (current != null) {
            current.onCompletion();
        }
    }
}
