package app.pool.factory;

import android.support.v4.util.Pools;

/**
 * Creates pools that build missing instances with a factory.
 */
public final class FactoryPools {

    /**
     * One shared instance serves every pool made without a resetter, since it holds no state.
     */
    public static final PoolResetter NO_OP_RESETTER = new NoOpPoolResetter();

    /**
     * Creates a new Pool with passed Factory and a Resetter that does nothing
     */
    public static Pools.Pool createPool(Pools.Pool pool, PoolFactory factory) {
        return new SynchronizedFactoryPool(pool, factory, NO_OP_RESETTER);
    }

    /**
     * Creates a new Pool with passed Factory and given Pool-Size
     */
    public static Pools.Pool createSimplePool(int poolSize, PoolFactory factory) {
        return createPool(new Pools.SimplePool(poolSize), factory);
    }

    /**
     * Same as createSimplePool but backed by a SynchronizedPool, with no resetter.
     */
    public static Pools.Pool createSynchronizedPool(int poolSize, PoolFactory factory) {
        return createPool(new Pools.SynchronizedPool(poolSize), factory);
    }


    /**
     * Creates a new Pool with passed Factory and Resetter
     */
    public static Pools.Pool createPoolWithResetter(
            Pools.Pool pool,
            PoolFactory factory,
            PoolResetter resetter) {
        return new SynchronizedFactoryPool(pool, factory, resetter);
    }

    /**
     * Creates a default usable Pool with stored ArrayLists inside.
     */
    public static Pools.Pool createDefaultPool() {
        // Holds up to 20 lists; acquire() still returns a new list when it is empty.
        Pools.SynchronizedPool pool = new Pools.SynchronizedPool(20);
        ArrayListFactory factory = new ArrayListFactory();
        // Lists are cleared on release, so every list handed out is empty.
        ListClearingResetter resetter = new ListClearingResetter();

        return createPoolWithResetter(pool, factory, resetter);
    }
}
