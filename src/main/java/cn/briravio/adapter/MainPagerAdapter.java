/*
 * Supplies the main screen's pager fragments and tab titles by position. There are four titles and
 * four fragment cases, but the pager shows only pageCount pages. pageCount is a static value
 * starting at 3, and setPageCount changes it for every instance.
 */
package cn.briravio.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.briravio.Fragment.BrandFragment;
import cn.briravio.Fragment.HomeFragment;
import cn.briravio.Fragment.PersonalFragment;
import cn.briravio.Fragment.ShowFragment;

import java.util.ArrayList;

public class MainPagerAdapter extends FragmentPagerAdapter {
	private final ArrayList titles = new ArrayList();
	public static int pageCount = 3;

	public MainPagerAdapter(FragmentManager fm) {
		super(fm);
		titles.add("首页");
		titles.add("品牌荟");
		titles.add("秀场");
		titles.add("个人中心");
	}

	// Page title for the given position.
	@Override
	public CharSequence getPageTitle(int position) {
		// A position beyond 3 throws IndexOutOfBoundsException.
		return (CharSequence) titles.get(position);
	}

	// Fragment shown at the given position.
	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;
		switch (position) {
		case 0:
			fragment = new HomeFragment();
			break;
		case 1:
			fragment = new BrandFragment();
			break;
		case 2:
			fragment = new ShowFragment();
			break;
		case 3:
			fragment = new PersonalFragment();
			break;

		default:
			break;
		}
		// A position outside 0 to 3 returns null.
		return fragment;
	}

	/**
	 * Static, so the change applies to all instances; it does not notify any adapter itself.
	 */
	public static void setPageCount(int count) {
		pageCount = count;
	}

	// Number of pages.
	@Override
	public int getCount() {
		return pageCount;
	}

}
