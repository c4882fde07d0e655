// Stand-in for the app's native library "hydesencrypt" behind com.almefen.zstj.desencrypt.HyHyDes3Util,
// as a Robolectric shadow (see ShadowCf for how it is registered). It ciphers nothing and holds no key:
// encrypt hands the text on as it is; iv and key answer the system properties "hydesencrypt.iv" /
// "hydesencrypt.key", else the placeholders "stub-iv" / "stub-key".
package nativelib;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.almefen.zstj.desencrypt.HyHyDes3Util")
public class ShadowHyHyDes3Util {
    @Implementation
    protected static String encrypt(String source) {
        return source;
    }

    @Implementation
    protected static String iv() {
        return System.getProperty("hydesencrypt.iv", "stub-iv");
    }

    @Implementation
    protected static String key() {
        return System.getProperty("hydesencrypt.key", "stub-key");
    }
}
