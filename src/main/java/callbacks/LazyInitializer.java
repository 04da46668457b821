package callbacks;

/**
 * The function a SynchronizedLazy runs once to make its value; a caller hands in its own.
 */
public interface LazyInitializer extends i2.a_2 {
}
