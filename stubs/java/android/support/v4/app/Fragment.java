package android.support.v4.app;

/**
 * Stand-in for the support library's Fragment type. AndPermission 2.0.0-rc12 (the served version)
 * names it in one overload of {@code AndPermission.with(...)}; the support library itself is not
 * served, and the app only passes activities, so the type is needed for overload resolution alone.
 */
public class Fragment {
}
