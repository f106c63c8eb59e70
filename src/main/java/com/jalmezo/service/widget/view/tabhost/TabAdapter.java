/*
 * Keeps a MyTabHost, a ViewPager over a fixed fragment array, and an optional title TextView in
 * step. A tab selection moves the pager without animation and sets the title to that tab's label.
 * A swipe selects the matching tab, which notifies back through onTabChecked. The loop stops
 * because MyTabHost ignores a selection of the tab that is already current.
 */
package com.jalmezo.service.widget.view.tabhost;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.widget.TextView;

import com.jalmezo.service.widget.view.tabhost.MyTabHost.onTabChangedListener;

import java.util.List;

public class TabAdapter extends FragmentStatePagerAdapter implements OnPageChangeListener, onTabChangedListener {

	private TextView titleBarText = null;
	private ViewPager viewpager = null;
	private MyTabHost tabhost = null;

	private Fragment[] fragmentList = null;

	public TabAdapter(FragmentManager fm, TextView titleBarText, ViewPager viewpager, MyTabHost tabhost, List<Fragment> fragmentList) {
		super(fm);
		// The list constructor copies the fragments into an array and then empties the caller's
		// list.
		initField(titleBarText, viewpager, tabhost, changeFragmentListType(fragmentList));
	}

	public TabAdapter(FragmentManager fm, TextView titleBarText, ViewPager viewpager, MyTabHost tabhost, Fragment[] fragmentList) {
		super(fm);
		initField(titleBarText, viewpager, tabhost, fragmentList);
	}

	private void initField(TextView titleBarText, ViewPager viewpager, MyTabHost tabhost, Fragment[] fragmentList) {
		this.fragmentList = fragmentList;

		this.titleBarText = titleBarText;

		this.viewpager = viewpager;
		this.viewpager.setAdapter(this);
		// The limit equals the page count, so every fragment page is kept alive once created.
		this.viewpager.setOffscreenPageLimit(fragmentList.length);
		this.viewpager.addOnPageChangeListener(this);

		this.tabhost = tabhost;
		this.tabhost.setOnTabChangedListener(this);
		// Runs after the listener is registered, so the initial selection of tab 0 also moves the
		// pager and sets the title. The tab host needs at least one tab here.
		this.tabhost.setCurrentTab(0);
	}

	private Fragment[] changeFragmentListType(List<Fragment> list) {
		Fragment[] fragmentList = null;
		if (list != null) {
			try {
				int listLenght = list.size();
				fragmentList = new Fragment[listLenght];
				for (int i = 0; i < listLenght; i++) {
					fragmentList[i] = list.get(i);
				}
				// Empties the list the caller passed in.
				list.clear();
			} catch (Exception e) {
			}
		}
		return fragmentList;
	}

	@Override
	public Fragment getItem(int position) {
		return fragmentList != null ? fragmentList[position] : null;
	}

	@Override
	public int getCount() {
		return fragmentList != null ? fragmentList.length : 0;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// For example, swiping to page 2 selects tab 2. MyTabHost then calls onTabChecked(2),
		// which sets the pager to page 2 again and updates the title.
		setCurrentTab(position);
	}

	@Override
	public void onTabChecked(int tabPosition) {
		setCurrentItem(tabPosition);
		setTitleBarText(tabPosition);
	}

	protected void setTitleBarText(int tabPosition) {
		if (this.titleBarText != null) {
			// The title is the label of the tab at the given position, not necessarily the current
			// one.
			this.titleBarText.setText(tabhost.getCurrentTabText(tabPosition));
		}
	}

	public void setTitleBarText(String title) {
		if (titleBarText != null) {
			titleBarText.setText(title);
		}
	}

	public void setCurrentTab(int tabPosition) {
		if (tabhost != null) {
			tabhost.setCurrentTab(tabPosition);
		}
	}

	public int getCurrentTab() {
		// Returns 0 without a tab host, while MyTabHost itself returns -1 when no tab is current.
		return tabhost != null ? tabhost.getCurrentTab() : 0;
	}

	public String getCurrentTabName() {
		return tabhost != null ? tabhost.getCurrentTabName() : "";
	}

	private void setCurrentItem(int tabPosition) {
		if (viewpager != null) {
			viewpager.setCurrentItem(tabPosition, false);
		}
	}

}
