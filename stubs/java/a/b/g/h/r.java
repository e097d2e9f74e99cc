// Stand-in for the support library's Pools.SynchronizedPool.
package a.b.g.h;

public class r extends q {
    public r(int maxPoolSize) {
        super(maxPoolSize);
    }

    public synchronized Object a() {
        return super.a();
    }

    public synchronized boolean a(Object object) {
        return super.a(object);
    }
}
