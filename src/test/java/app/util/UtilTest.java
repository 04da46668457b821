/*
 * Tests Pair's equals, hashCode and toString, and SynchronizedLazy's once-only initialisation. Two
 * latches hold the first thread inside the initializer while a second thread calls getValue. A
 * throwing initializer shows that a failed run leaves the value unset and is run again on the next
 * call.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import callbacks.LazyInitializer;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class UtilTest {

    @Test
    public void pairComparesBothPartsNullsIncluded() {
        Pair p = new Pair("a", null);
        assertEquals(p, new Pair("a", null));
        assertNotEquals(p, new Pair("b", null));
        assertNotEquals(p, new Pair("a", "b"));
        // Nulls in either part compare without throwing and equal only another null in the same
        // place.
        assertNotEquals(new Pair(null, "b"), new Pair("a", "b"));
        // The hash is first's hash times 31 plus second's: 1*31+2 = 33. A null part counts as 0,
        // so ("a", null) gives "a".hashCode()*31.
        assertEquals(1 * 31 + 2, new Pair(1, 2).hashCode());
        assertEquals("a".hashCode() * 31, p.hashCode());
        assertEquals("(a, null)", p.toString());
    }

    @Test
    public void lazyRunsItsInitializerOnceAcrossThreads() throws Exception {
        AtomicInteger runs = new AtomicInteger();
        CountDownLatch inside = new CountDownLatch(1);
        CountDownLatch release = new CountDownLatch(1);
        SynchronizedLazy lazy = new SynchronizedLazy(() -> {
            runs.incrementAndGet();
            inside.countDown();
            try {
                release.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            return "value";
        });
        assertEquals("Lazy value not initialized yet.", lazy.toString());
        Object[] seen = new Object[2];
        Thread first = new Thread(() -> seen[0] = lazy.getValue());
        Thread second = new Thread(() -> seen[1] = lazy.getValue());
        first.start();
        // Waits until the first thread is inside the initializer, so the second getValue can only
        // meet a run in progress or a finished one.
        inside.await();
        second.start();
        // Lets the first run finish; whether the second thread blocked on it or came after, runs
        // must end at 1.
        release.countDown();
        first.join();
        second.join();
        assertEquals(1, runs.get());
        assertEquals("value", seen[0]);
        assertEquals("value", seen[1]);
        assertEquals("value", lazy.toString());
    }

    @Test
    public void lazyRunsAgainAfterItsInitializerThrows() {
        AtomicInteger runs = new AtomicInteger();
        LazyInitializer initializer = () -> {
            if (runs.incrementAndGet() == 1) {
                throw new IllegalStateException("first");
            }
            return 42;
        };
        SynchronizedLazy lazy = new SynchronizedLazy(initializer);
        assertThrows(IllegalStateException.class, lazy::getValue);
        // The failed run left the value unset, so toString still gives the not-initialized text
        // and the next getValue runs the initializer again.
        assertEquals("Lazy value not initialized yet.", lazy.toString());
        assertEquals(42, lazy.getValue());
        assertEquals(2, runs.get());
    }
}
