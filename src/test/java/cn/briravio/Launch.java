/*
 * Starts the app, waits until the home feed has at least one data row besides its header and
 * footer, and prints the screen's class name, each tab title, and every feed row's title with its
 * `productInfo` typename. It then lays the decor view out at a fixed 480×800 and draws it into an
 * ARGB bitmap. Finally it writes that bitmap as a PNG under `target/`. The native graphics mode
 * makes the drawing produce real pixels.
 */
package cn.briravio;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import java.io.FileOutputStream;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The start command (README): runs the app inside Robolectric, prints the main screen, writes a screenshot. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch extends AppTestBase {
  @Test
  public void run() throws Exception {
    MainActivity main = startApp();
    ListView feed = main.findViewById(R.id.fragment_home_list);
    waitUntil("feed rows", () -> feed.getAdapter() != null && feed.getAdapter().getCount() > feed.getHeaderViewsCount() + feed.getFooterViewsCount());
    System.out.println("Screen: " + main.getClass().getSimpleName());
    System.out.print("Tabs:");
    for (int i = 0; i < MainActivity.pagerAdapter.getCount(); i++) {
      System.out.print(" [" + MainActivity.pagerAdapter.getPageTitle(i) + "]");
    }
    System.out.println();
    ListAdapter rows = feed.getAdapter();
    for (int i = 0; i < rows.getCount(); i++) {
      // Only JSON items are printed, so header and footer entries are skipped.
      Object item = rows.getItem(i);
      if (item instanceof JSONObject) {
        JSONObject row = (JSONObject) item;
        System.out.println("  feed: " + row.optString("title") + " (" + row.optJSONObject("productInfo").optString("typename") + ")");
      }
    }
    View root = main.getWindow().getDecorView();
    // Exact measure specs fix the size at 480×800, whatever the configured screen is.
    root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
    root.layout(0, 0, 480, 800);
    Bitmap shot = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(shot));
    try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
      // PNG is lossless, so the quality argument of 100 has no effect.
      shot.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("Screenshot: target/screen.png");
  }
}
