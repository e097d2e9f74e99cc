package app.pool.factory;

/**
 * Builds a new instance when the pool has none stored.
 */
public interface PoolFactory {
    /**
     * The pool calls this only when it has nothing stored to hand out.
     */
    Object create();
}
