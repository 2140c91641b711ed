// Stand-in for the support library SearchView.OnQueryTextListener used by the app.
package android.support.v7.widget;

public interface dd {
    /** Query submitted; true if handled. */
    boolean a(String query);

    /** Query text changed; true if handled. */
    boolean b(String newText);
}
