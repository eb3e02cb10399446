/*
 * Holds the Baidu location service permission name as a constant under this app's package.
 */
package tsou.activity.suqianshenghuoquan;

public final class Manifest {
    public static final class permission {
        public static final String BAIDU_LOCATION_SERVICE="android.permission.BAIDU_LOCATION_SERVICE";
    }
}
