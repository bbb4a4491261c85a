package fenlatro.cep.appconfig;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  @Deprecated
  public static final String APPLICATION_ID = "fenlatro.cep.appconfig";
  public static final String LIBRARY_PACKAGE_NAME = "fenlatro.cep.appconfig";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "GD_Jiangmen_Production";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.2.0";
}
