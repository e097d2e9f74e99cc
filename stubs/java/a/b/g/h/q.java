// Stand-in for the support library's Pools.SimplePool.
package a.b.g.h;

public class q implements p {
    public final Object[] pool;
    public int size;

    public q(int maxPoolSize) {
        pool = new Object[maxPoolSize];
    }

    public Object a() {
        if (size == 0) {
            return null;
        }
        Object object = pool[--size];
        pool[size] = null;
        return object;
    }

    public boolean a(Object object) {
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
