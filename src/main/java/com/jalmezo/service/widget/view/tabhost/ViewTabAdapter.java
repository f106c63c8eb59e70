/*
 * Pages a list of plain Views in a ViewPager, with the tab host, pager and title TextView wired in
 * through setters. It uses the same tab-and-pager sync as the fragment adapter. An optional
 * OnPageChangedListener hears when a page's view is attached and when a page is selected. The page
 * count always reads the current size of the view list.
 */
package com.jalmezo.service.widget.view.tabhost;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalmezo.service.widget.view.tabhost.MyTabHost.onTabChangedListener;

import java.util.ArrayList;
import java.util.List;

public class ViewTabAdapter extends PagerAdapter implements OnPageChangeListener, onTabChangedListener {

	private TextView titleBarTextView = null;
	private ViewPager viewpager = null;
	private MyTabHost tabhost = null;

	private List<View> viewList = new ArrayList<View>();

	private OnPageChangedListener listener = null;

	public void setTabhost(MyTabHost tabhost) {
		// Passing null detaches this adapter from the old tab host's listener slot.
		if (tabhost == null) {
			if (this.tabhost != null) {
				this.tabhost.setOnTabChangedListener(null);
				this.tabhost = null;
			}
		} else {
			this.tabhost = tabhost;
			this.tabhost.setOnTabChangedListener(this);
		}
	}

	public MyTabHost getTabhost() {
		return tabhost;
	}

	public void setTitleBarTextView(TextView titleBarTextView) {
		this.titleBarTextView = titleBarTextView;
		// Refreshes the title at once from the current tab, and does nothing without a tab host.
		setTitleBarText(getCurrentTab());
	}

	public void setViewpager(ViewPager viewpager) {
		if (viewpager != null) {
			this.viewpager = viewpager;
			this.viewpager.setAdapter(this);
			// Only a non-null pager replaces the stored one.
			this.viewpager.addOnPageChangeListener(this);
		}
	}

	public List<View> getViewList() {
		return viewList;
	}

	public void addViewToList(View view) {
		getViewList().add(view);
	}

	@Override
	public int getCount() {
		return viewList != null ? viewList.size() : 0;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = viewList.get(position);
		// The View itself is returned as the page key, which is why isViewFromObject compares
		// identity.
		container.addView(view, 0);

		if (listener != null) {
			listener.instantiateItem(position);
		}

		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The view is detached from the container but stays in viewList, so instantiateItem can
		// attach it again.
		container.removeView((View) object);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// The tab is selected first, and its listener call moves the pager and sets the title,
		// before the page listener is notified.
		setCurrentTab(position);
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onTabChecked(int tabPosition) {
		setCurrentItem(tabPosition);
		setTitleBarText(tabPosition);
	}

	public void setTitleBarText(int tabPosition) {
		if (tabhost != null) {
			setTitleBarText(tabhost.getCurrentTabText(tabPosition));
		}
	}

	public void setTitleBarText(String title) {
		if (titleBarTextView != null) {
			titleBarTextView.setText(title);
		}
	}

	public void setCurrentTab(int tabPosition) {
		if (tabhost != null) {
			tabhost.setCurrentTab(tabPosition);
		}
	}

	public int getCurrentTab() {
		return tabhost != null ? tabhost.getCurrentTab() : 0;
	}

	public String getCurrentTabName() {
		return tabhost != null ? tabhost.getCurrentTabName() : "";
	}

	private void setCurrentItem(int tabPosition) {
		if (viewpager != null) {
			// Jumps without smooth scrolling.
			viewpager.setCurrentItem(tabPosition, false);
		}
	}

	public void clear() {
		if (viewList != null) {
			// Empties the page list, which getCount reflects on the pager's next read.
			viewList.clear();
		}
	}

	public void setOnPageChangedListener(OnPageChangedListener listener) {
		this.listener = listener;
	}

	public interface OnPageChangedListener {

		public void onPageSelected(int position);

		public void instantiateItem(int position);

	}

}
