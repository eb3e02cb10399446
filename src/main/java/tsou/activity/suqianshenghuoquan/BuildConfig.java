package tsou.activity.suqianshenghuoquan;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
