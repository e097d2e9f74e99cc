/*
 * Clears a pooled object on release; the object must be a java.util.List, or the cast throws.
 */
package app.pool.factory;

import java.util.List;

/**
 * Clearing-List-Resetter
 */
public class ListClearingResetter implements PoolResetter {

    @Override
    public void reset(Object object) {
        @SuppressWarnings("unchecked") List<Object> list = (List<Object>) object;
        list.clear();
    }
}
