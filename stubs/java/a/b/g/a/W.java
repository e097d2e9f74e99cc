// Stand-in for the support library's FragmentTransaction.
package a.b.g.a;

public abstract class W {
    /** Detaches the fragment. */
    public abstract W b(q fragment);
}
