// Stand-in for the app's native library "corewinds" behind com.almerex.util.Cf, as a Robolectric
// shadow (Robolectric is this app's host): with it registered (robolectric.properties:
// shadows=nativelib.ShadowCf,...), Cf is instrumented, its System.loadLibrary calls do nothing and its
// native accessors answer here. Nothing is decoded and no hidden value is held: each accessor answers
// the system property "corewinds.<name>", else a placeholder ("corewinds.example" for the host hfto,
// "stub-<name>" for the rest).
package nativelib;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.almerex.util.Cf")
public class ShadowCf {
    private static String value(String name) {
        return System.getProperty("corewinds." + name, "hfto".equals(name) ? "corewinds.example" : "stub-" + name);
    }

    @Implementation
    protected String bsy() {
        return value("bsy");
    }

    @Implementation
    protected String sf() {
        return value("sf");
    }

    @Implementation
    protected String aad() {
        return value("aad");
    }

    @Implementation
    protected String eae() {
        return value("eae");
    }

    @Implementation
    protected String epd() {
        return value("epd");
    }

    @Implementation
    protected String dth() {
        return value("dth");
    }

    @Implementation
    protected String uue() {
        return value("uue");
    }

    @Implementation
    protected String hrt() {
        return value("hrt");
    }

    @Implementation
    protected String hfto() {
        return value("hfto");
    }

    @Implementation
    protected String ciefv() {
        return value("ciefv");
    }

    @Implementation
    protected String llct() {
        return value("llct");
    }
}
