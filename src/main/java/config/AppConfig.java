/*
 * Two static int settings that hold zero until code assigns them.
 */
package config;

public final class AppConfig {
    public static int logLevel;
    public static int flags;
}
