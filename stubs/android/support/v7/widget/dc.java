// Stand-in for the support library SearchView.OnCloseListener used by the app.
package android.support.v7.widget;

public interface dc {
    /** Closing; true if handled. */
    boolean a();
}
