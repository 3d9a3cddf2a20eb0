package pl.draletec.pottery.mi;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
