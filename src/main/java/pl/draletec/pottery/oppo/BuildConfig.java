package pl.draletec.pottery.oppo;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
