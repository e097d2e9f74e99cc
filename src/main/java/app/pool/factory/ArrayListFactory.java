/*
 * Pool factory that hands out a new, empty ArrayList on each create call.
 */
package app.pool.factory;

import java.util.ArrayList;

/**
 * ArrayList-Creator
 */
public class ArrayListFactory implements PoolFactory {

    @Override
    public Object create() {
        return new ArrayList<>();
    }
}
