package app.pool.factory;

/**
 * Tracks whether a pooled object has been released.
 */
public class ReleaseGuard {
    /**
     * Volatile so a release made on one thread is seen by a check on another.
     */
    public volatile boolean released;

    /**
     * Guards methods of a pooled object against use after it was handed back.
     */
    public void throwIfReleased() {
        if (released) {
            throw new IllegalStateException("Already released");
        }
    }
}
