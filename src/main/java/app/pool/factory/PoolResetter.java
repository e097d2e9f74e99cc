package app.pool.factory;

/**
 * Puts a released object back into a reusable state before it returns to the pool.
 */
public interface PoolResetter {
    /**
     * Whatever state this leaves on the object is what the next borrower receives.
     */
    void reset(Object object);
}
