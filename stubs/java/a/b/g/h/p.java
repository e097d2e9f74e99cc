// Stand-in for the support library's Pools.Pool.
package a.b.g.h;

public interface p {
    /** Takes an object from the pool, or null when it holds none. */
    Object a();

    /** Puts the object back; false when the pool is full. */
    boolean a(Object object);
}
