/*
 * Marks objects whose ReleaseGuard the factory pool flips on acquire and release.
 */
package app.pool.factory;

/**
 * 池化接口
 */
public interface Poolable {
    ReleaseGuard getReleaseGuard();
}
