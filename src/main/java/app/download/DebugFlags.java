/*
 * Two mutable static switches, both on until code sets them off.
 */
package app.download;

public final class DebugFlags {
    public static boolean downloadsEnabled = true;
    public static boolean showRedirectDialog = true;
}
