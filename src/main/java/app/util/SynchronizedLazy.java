package app.util;

import callbacks.LazyInitializer;

import kotlin.UNINITIALIZED_VALUE;
import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class SynchronizedLazy implements Serializable {
    public Function0<?> initializer;
    public volatile Object value;
    public final Object lock;

    public SynchronizedLazy(LazyInitializer initializer) {
        this.initializer = initializer;
        this.value = UNINITIALIZED_VALUE.INSTANCE;
        this.lock = this;
    }

    public Object getValue() {
        Object v1 = this.value;
        // Fast path without locking; value is volatile, so a stored result is seen fully built.
        if (v1 != UNINITIALIZED_VALUE.INSTANCE) {
            return v1;
        }
        synchronized (this.lock) {
            v1 = this.value;
            if (v1 == UNINITIALIZED_VALUE.INSTANCE) {
                // The lock and second check keep two threads from both running the initializer.
                Intrinsics.checkNotNull(this.initializer);
                v1 = this.initializer.invoke();
                this.value = v1;
                // Dropped after use so the initializer and what it holds can be collected. If it
                // throws, value keeps its start marker and a later call runs it again.
                this.initializer = null;
            }
        }

        return v1;
    }

    @Override
    public String toString() {
        // Reports the state without running the initializer.
        return this.value != UNINITIALIZED_VALUE.INSTANCE
                ? String.valueOf(this.getValue())
                : "Lazy value not initialized yet.";
    }
}
