// Stand-in for the support library FragmentPagerAdapter used by the app: gives the pager its fragments' views.
package android.support.v4.app;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public abstract class FragmentPagerAdapter {
    private final FragmentManager manager;
    private final DataSetObservable observable = new DataSetObservable();

    public FragmentPagerAdapter(FragmentManager fm) {
        manager = fm;
    }

    public abstract Fragment getItem(int position);

    public abstract int getCount();

    public CharSequence getPageTitle(int position) {
        return null;
    }

    /** The pager updates its pages. */
    public void notifyDataSetChanged() {
        observable.notifyChanged();
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    /** Adds the page's fragment (made once, then reused) with its view to the container; returns the view. */
    public View instantiateItem(ViewGroup container, int position) {
        // The tag uses the position itself, with no getItemId step. The method returns the
        // fragment's view, whereas the library's adapter returns the fragment and commits its
        // attach in finishUpdate.
        String tag = "android:switcher:" + container.getId() + ":" + position;
        Fragment f = manager.findByTag(tag);
        if (f == null) {
            f = getItem(position);
            if (f == null) {
                return null;
            }
            manager.add(f, tag);
        }
        manager.attach(f, container);
        return f.view;
    }

    /** Takes the page's fragment view out of the container. */
    public void destroyItem(ViewGroup container, int position) {
        Fragment f = manager.findByTag("android:switcher:" + container.getId() + ":" + position);
        if (f != null) {
            manager.detach(f);
        }
    }
}
