// Stand-in for the support library's FragmentTransaction.
package android.support.v4.app;

public abstract class FragmentTransaction {
    /**
     * Only detach is declared, unlike the library's many operations.
     */
    public abstract FragmentTransaction detach(Fragment fragment);
}
