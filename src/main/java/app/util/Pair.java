/*
 * Holds two values of any type, either possibly null, as an immutable Serializable pair that
 * compares by contents.
 */
package app.util;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class Pair implements Serializable {

    public final Object first;
    public final Object second;

    public Pair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof Pair)) return false;
        Pair o = (Pair) obj;
        return Intrinsics.areEqual(this.first, o.first) && Intrinsics.areEqual(this.second, o.second);
    }

    @Override
    public int hashCode() {
        // Null parts hash as 0, so Pair(1, 2) gives 1*31 + 2 = 33 and Pair(null, null) gives 0, in
        // line with the null-aware equals.
        return (this.first == null ? 0 : this.first.hashCode()) * 31 + (this.second == null ? 0 : this.second.hashCode());
    }

    @Override
    public String toString() {
        return "(" + this.first + ", " + this.second + ')';
    }
}
