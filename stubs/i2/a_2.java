// Stand-in for an outside library class that no registry serves under this name: the function
// that a lazy value runs to make its value.
package i2;

public interface a_2 {
    Object a();
}
