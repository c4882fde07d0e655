// Stand-in for the app's native library "hyencrypt" behind com.almefen.zstj.encrypt.HyHyDigestUtil, as
// a Robolectric shadow (see ShadowCf for how it is registered). It decodes nothing and holds no key:
// encode hands the text on as it is (the stand-in server reads plain values); encrypt, the request
// signature, is the lower-case hex SHA-256 of the text.
package nativelib;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

@Implements(className = "com.almefen.zstj.encrypt.HyHyDigestUtil")
public class ShadowHyHyDigestUtil {
    @Implementation
    protected static String encrypt(String text) {
        if (text == null) return null;
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    @Implementation
    protected static String encode(String secret) {
        return secret;
    }
}
