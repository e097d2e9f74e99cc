package app.pool.factory;

import a.b.g.h.p;
import a.b.g.h.q;
import a.b.g.h.r;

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
    public static p createPool(p pool, PoolFactory factory) {
        return new SynchronizedFactoryPool(pool, factory, NO_OP_RESETTER);
    }

    /**
     * Creates a new Pool with passed Factory and given Pool-Size
     */
    public static p createSimplePool(int poolSize, PoolFactory factory) {
        return createPool(new q(poolSize), factory);
    }

    /**
     * Same as createSimplePool but backed by r, with no resetter.
     */
    public static p createSynchronizedPool(int poolSize, PoolFactory factory) {
        return createPool(new r(poolSize), factory);
    }


    /**
     * Creates a new Pool with passed Factory and Resetter
     */
    public static p createPoolWithResetter(
            p pool,
            PoolFactory factory,
            PoolResetter resetter) {
        return new SynchronizedFactoryPool(pool, factory, resetter);
    }

    /**
     * Creates a default usable Pool with stored ArrayLists inside.
     */
    public static p createDefaultPool() {
        // Holds up to the size given to r, here 20; a() still returns a new list when it is empty.
        r pool = new r(20);
        ArrayListFactory factory = new ArrayListFactory();
        // Lists are cleared on release, so every list handed out is empty.
        ListClearingResetter resetter = new ListClearingResetter();

        return createPoolWithResetter(pool, factory, resetter);
    }
}
