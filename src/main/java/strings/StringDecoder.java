/*
 * Single static helper that the home screen calls for the bridge's interface name.
 */
package strings;

public final class StringDecoder {

    // Hidden strings stay hidden: the value is handed back as it is
    public static String decode(String value) {
        return value;
    }
}
