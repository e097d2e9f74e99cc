package app.ui.callbacks;

/**
 * Empty subclass of a.b.h.a.y.
 */
public class BaseActivity extends a.b.h.a.y {
}
