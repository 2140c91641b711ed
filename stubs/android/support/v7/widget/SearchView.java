// Stand-in for the support library SearchView used by the app, handing on to android.widget.SearchView.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

public class SearchView extends android.widget.SearchView {
    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Is iconified. */
    public boolean c() {
        return isIconified();
    }

    public void setOnCloseListener(final dc listener) {
        super.setOnCloseListener(new OnCloseListener() {
            @Override
            public boolean onClose() {
                return listener.a();
            }
        });
    }

    public void setOnQueryTextListener(final dd listener) {
        super.setOnQueryTextListener(new OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return listener.a(query);
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return listener.b(newText);
            }
        });
    }
}
