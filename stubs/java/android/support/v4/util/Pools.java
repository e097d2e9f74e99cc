// Stand-in for the support library's Pools: Pool, SimplePool and SynchronizedPool.
package android.support.v4.util;

public final class Pools {
    public interface Pool {
        /** Takes an object from the pool, or null when it holds none. */
        Object acquire();

        /** Puts the object back; false when the pool is full. */
        boolean release(Object object);
    }

    public static class SimplePool implements Pool {
        public final Object[] pool;
        public int size;

        public SimplePool(int maxPoolSize) {
            // A size of zero is accepted here, where the library throws IllegalArgumentException
            // for sizes below one.
            pool = new Object[maxPoolSize];
        }

        public Object acquire() {
            if (size == 0) {
                return null;
            }
            Object object = pool[--size];
            pool[size] = null;
            return object;
        }

        public boolean release(Object object) {
            for (int i = 0; i < size; i++) {
                if (pool[i] == object) {
                    throw new IllegalStateException("Already in the pool!");
                }
            }
            if (size == pool.length) {
                return false;
            }
            pool[size++] = object;
            return true;
        }
    }

    public static class SynchronizedPool extends SimplePool {
        public SynchronizedPool(int maxPoolSize) {
            super(maxPoolSize);
        }

        public synchronized Object acquire() {
            return super.acquire();
        }

        public synchronized boolean release(Object object) {
            return super.release(object);
        }
    }
}
