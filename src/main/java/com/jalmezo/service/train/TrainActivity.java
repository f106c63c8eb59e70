/*
 * Hosts the training screen: a ViewPager with a required-training fragment and an other-training
 * fragment, bound to a top tab host through a TabAdapter. The selected tab survives recreation
 * under the "tabPosition" key.
 */
package com.jalmezo.service.train;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.jalmezo.service.R;
import com.jalmezo.service.widget.activity.MyTitleActivity;
import com.jalmezo.service.widget.view.tabhost.MyTabHost;
import com.jalmezo.service.widget.view.tabhost.TabAdapter;

public class TrainActivity extends MyTitleActivity {

	private NecessaryTrainFrag necessaryFrag = null;
	private OtherTrainFrag otherFrag = null;
	private TabAdapter tabAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_train);

		setTabHost();
	}

	private String[] getTabName() {
		// The third name is empty, and getMyTabHost makes its tab unclickable. That leaves two
		// usable tabs to match the two fragments.
		String tab_name[] = {"必修", "其它", ""};
		return tab_name;
	}

	private MyTabHost getMyTabHost() {
		MyTabHost tab = (MyTabHost) findViewById(R.id.topTabhost);
		tab.setTabText(getTabName(), R.drawable.tab_train_name_selector);
		tab.setTabIcon(R.drawable.tab_icon_selector_train);
		tab.setTabClickable(2, false);
		return tab;
	}

	private ViewPager getViewPager() {
		return (ViewPager) findViewById(R.id.viewPager);
	}

	private Fragment[] getFragmentList() {
		necessaryFrag = new NecessaryTrainFrag();
		otherFrag = new OtherTrainFrag();
		Fragment[] fragmentList = {necessaryFrag, otherFrag};
		return fragmentList;
	}

	private void setTabHost() {
		// Arguments are evaluated left to right, so the pager is found and the tab host configured
		// before the fragments are created.
		tabAdapter = new TabAdapter(getSupportFragmentManager(), null,
				getViewPager(), getMyTabHost(), getFragmentList()) {
			@Override
			public void onTabChecked(int tabPosition) {
				super.onTabChecked(tabPosition);
			}
		};
	}

	private void setCurrentTab(Bundle savedInstanceState) {
		// getInt returns 0 when the key is absent, so a missing value selects the first tab.
		tabAdapter.setCurrentTab(savedInstanceState.getInt("tabPosition"));
	}

	private int getCurrentTab() {
		return tabAdapter.getCurrentTab();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("tabPosition", getCurrentTab());
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// This runs after onCreate, so tabAdapter already exists when the saved position is
		// applied.
		super.onRestoreInstanceState(savedInstanceState);
		if (savedInstanceState != null) {
			setCurrentTab(savedInstanceState);
		}
	}
}
