package app.build;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.selrania.wds";
  public static final String BUILD_TYPE = "release";
  public static final String ABI = "arm32";
  public static final int VERSION_CODE = 87;
  public static final String VERSION_NAME = "2.0.22";
}
