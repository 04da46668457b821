package callbacks;

import kotlin.jvm.functions.Function0;

/**
 * The function a SynchronizedLazy runs once to make its value; a caller hands in its own.
 */
public interface LazyInitializer extends Function0<Object> {
}
