// Stand-in for an outside library class that no registry serves under this name: its one
// instance d marks a lazy value that is not initialised yet.
package androidx.lifecycle;

public final class h0_2 {
    public static final h0_2 d = new h0_2();

    private h0_2() {
    }
}
