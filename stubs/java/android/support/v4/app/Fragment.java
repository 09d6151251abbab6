/*
 * Stand-in for the support library's Fragment: ARouter 1.5.2 (api and compiler) looks this type up by
 * name; the app itself uses androidx.
 */
package android.support.v4.app;

public class Fragment {
}
