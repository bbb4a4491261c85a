/*
 * Exposes configuration strings read from the native AppConfig library, which is loaded when the
 * class is first initialised.
 */
package fenlatro.cep.appconfig;

public class AppConfig {

    static { System.loadLibrary("AppConfig"); }

    public static native String GetURL();

    public static native String GetWebServerURL();

    public static native String GetAESEncryptSeed();

    public static native String GetServerImagePath();

    private AppConfig(){}
}
