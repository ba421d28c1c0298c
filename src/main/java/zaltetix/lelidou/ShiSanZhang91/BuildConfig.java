package zaltetix.lelidou.ShiSanZhang91;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
