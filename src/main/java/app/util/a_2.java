package app.util;

/**
 * Null-safe checks used by Pair and SynchronizedLazy.
 */
public final class a_2 {

    private a_2() {
    }

    /**
     * Equality in which two nulls are equal.
     */
    public static boolean d(Object x, Object y) {
        return x == null ? y == null : x.equals(y);
    }

    /**
     * Throws NullPointerException when o is null.
     */
    public static void k(Object o) {
        if (o == null) {
            throw new NullPointerException();
        }
    }
}
