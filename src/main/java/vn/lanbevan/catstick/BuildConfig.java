package vn.lanbevan.catstick;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
