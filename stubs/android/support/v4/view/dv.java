// Stand-in for the support library ViewPager.OnPageChangeListener used by the app.
package android.support.v4.view;

public interface dv {
    /** Page selected. */
    void a(int position);

    /** Page scrolled. */
    void a(int position, float positionOffset, int positionOffsetPixels);

    /** Scroll state: 0 idle, 1 dragging, 2 settling. */
    void b(int state);
}
