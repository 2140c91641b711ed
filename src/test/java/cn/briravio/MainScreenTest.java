package cn.briravio;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs of the main screen (GUIDE §5.1–5.7, 5.21). */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends AppTestBase {
  @Test
  public void splashLeadsToMainScreenWithThreeTabs() {
    MainActivity main = startApp();
    assertEquals(3, MainActivity.pagerAdapter.b());
    assertEquals("首页", MainActivity.pagerAdapter.c(0));
    assertEquals("品牌荟", MainActivity.pagerAdapter.c(1));
    assertEquals("秀场", MainActivity.pagerAdapter.c(2));
    assertEquals(main, MainActivity.viewPager.getContext());
  }
}
