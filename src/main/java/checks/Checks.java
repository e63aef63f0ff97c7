/*
 * Null and equality helpers: each check variant delegates to checkNotNull, which throws
 * NullPointerException with the given name as its message.
 */
package checks;

import java.util.Objects;

public final class Checks {

    public static void checkNotNull(Object value, String name) {
        if (value == null) {
            throw new NullPointerException(name);
        }
    }

    public static void checkParameterNotNull(Object value, String name) {
        checkNotNull(value, name);
    }

    public static void checkExpressionNotNull(Object value, String name) {
        checkNotNull(value, name);
    }

    public static void checkNotNullValue(Object value, String name) {
        checkNotNull(value, name);
    }

    public static boolean areEqual(Object first, Object second) {
        // Objects.equals treats two nulls as equal, and a null compared with a non-null value as
        // unequal.
        return Objects.equals(first, second);
    }

    public static void throwUninitialized(String name) {
        throw new IllegalStateException(name);
    }
}
