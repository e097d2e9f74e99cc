/*
 * Resetter that leaves released objects untouched, for pools whose items need no clearing.
 */
package app.pool.factory;

/**
 * Non-Reseting-Resetter
 */
public class NoOpPoolResetter implements PoolResetter {

    @Override
    public void reset(Object object) {
        // Do nothing.
    }
}
