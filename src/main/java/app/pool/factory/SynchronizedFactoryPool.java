/*
 * Wraps another pool so acquire always yields an object, building one with the factory when the
 * wrapped pool has none stored. Release marks the guard, runs the resetter, and only then hands
 * the object to the wrapped pool. No locking is added here, so concurrent use depends on the
 * wrapped pool.
 */
package app.pool.factory;

import android.support.v4.util.Pools;

import android.util.Log;

/**
 * Pool wrapper that creates missing instances with a factory and resets released ones.
 */
public final class SynchronizedFactoryPool implements Pools.Pool {

    public final Pools.Pool pool;

    public final PoolFactory factory;

    public final PoolResetter resetter;

    public SynchronizedFactoryPool(
            Pools.Pool pool,
            PoolFactory factory,
            PoolResetter resetter) {
        this.pool = pool;
        this.factory = factory;
        this.resetter = resetter;
    }

    @Override
    public Object acquire() {
        Object result = pool.acquire();

        if (result == null) {
            result = factory.create();

            // The check keeps the log string from being built unless verbose logging is on for
            // this tag.
            if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                Log.v("FactoryPools", "Created new " + result.getClass());
            }
        }

        if (result instanceof Poolable) {
            ((Poolable) result).getReleaseGuard().released = false;
        }

        return result;
    }

    @Override
    public boolean release(Object object) {
        if (object instanceof Poolable) {
            ((Poolable) object).getReleaseGuard().released = true;
        }

        resetter.reset(object);

        // Returns false when the wrapped pool refuses the object; by then it has already been
        // marked released and reset.
        return pool.release(object);
    }
}
