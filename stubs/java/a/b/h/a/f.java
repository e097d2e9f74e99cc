// Stand-in for the support library's ActionBarDrawerToggle.DelegateProvider.
package a.b.h.a;

public interface f {
    e a();
}
