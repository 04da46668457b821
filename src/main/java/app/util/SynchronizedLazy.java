package app.util;

import callbacks.LazyInitializer;

import androidx.lifecycle.h0_2;

import app.util.a_2;

import java.io.Serializable;

public final class SynchronizedLazy implements Serializable {
    public i2.a_2 initializer;
    public volatile Object value;
    public final Object lock;

    public SynchronizedLazy(LazyInitializer initializer) {
        this.initializer = initializer;
        this.value = h0_2.d;
        this.lock = this;
    }

    public Object getValue() {
        Object v1 = this.value;
        // Fast path without locking; value is volatile, so a stored result is seen fully built.
        if (v1 != h0_2.d) {
            return v1;
        }
        synchronized (this.lock) {
            v1 = this.value;
            if (v1 == h0_2.d) {
                // The lock and second check keep two threads from both running the initializer.
                a_2.k(this.initializer);
                v1 = this.initializer.a();
                this.value = v1;
                // Dropped after use so the initializer and what it holds can be collected. If a()
                // throws, value keeps its start marker and a later call runs it again.
                this.initializer = null;
            }
        }

        return v1;
    }

    @Override
    public String toString() {
        // Reports the state without running the initializer.
        return this.value != h0_2.d
                ? String.valueOf(this.getValue())
                : "Lazy value not initialized yet.";
    }
}
