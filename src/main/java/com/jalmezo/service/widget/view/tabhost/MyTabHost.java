/*
 * Builds a horizontal strip of equally wide tabs, all inflated from one layout that must contain
 * img_icon and tv_name, with each tab's id and tag set to its index. It tracks the current tab
 * view and marks it by disabling it, while re-enabling the previously current tab. Selecting a
 * different tab, by click or by setCurrentTab, notifies the onTabChangedListener with the new
 * position. Text, icons, colours and background are applied afterwards through the
 * setTabText/setTabIcon/setTabBackground setters, which all walk every child tab.
 */
package com.jalmezo.service.widget.view.tabhost;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmezo.service.R;

import java.util.List;

public class MyTabHost extends LinearLayout implements OnClickListener {

	private onTabChangedListener listener = null;
	/**
	 * The tab view currently selected, or null before any selection and after setChildCount.
	 */
	private View tabCurView = null;

	private int childCount = 0;
	private int tab_layoutId = R.layout.tab_main;

	public MyTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(attrs);
		addChild();
	}

	public MyTabHost(Context context, AttributeSet attrs, int defStyle) {
		// defStyle is ignored and the two-argument constructor does all the setup.
		this(context, attrs);
	}

	private void initAttributes(AttributeSet attrs) {
		TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.MyTabhost);

		// Indexes 0 and 1 follow the attribute order in R.styleable.MyTabhost. Defaults are zero
		// tabs and R.layout.tab_main.
		this.childCount = attributes.getInteger(0, childCount);
		this.tab_layoutId = attributes.getResourceId(1, tab_layoutId);

		attributes.recycle();
	}

	public void setChildCount(int childCount) {
		this.childCount = childCount;
		// Rebuilds every tab, so text, icons and states must be set again. No tab is current
		// afterwards.
		removeAllViews();
		tabCurView = null;
		addChild();
	}

	private void addChild() {
		LinearLayout.LayoutParams params = getTabLayoutParams();
		for (int i = 0; i < childCount; i++) {
			View view = LayoutInflater.from(getContext()).inflate(tab_layoutId, this, false);
			view.setLayoutParams(params);
			view.setOnClickListener(this);
			// getCurrentTab returns this id, so the id must equal the tab's child index.
			view.setId(i);
			view.setTag(i);
			addView(view);
		}
	}

	private LayoutParams getTabLayoutParams() {
		// Width 0 with weight 1 gives every tab an equal share of the strip.
		return new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
	}

	@Override
	public void onClick(View v) {
		// Clicking the current tab does nothing and does not notify the listener. Before any
		// selection getCurrentTab is -1, so the first click always goes through.
		if (getCurrentTab() != v.getId()) {
			// The previous tab is re-enabled before the new tab is disabled. On the first
			// selection tabCurView is null and only the new tab changes.
			setViewPressed(tabCurView, true);
			setViewPressed(v, false);
			setCurrentView(v);
			setTabChecked(v.getId());
		}
	}

	private void setCurrentView(View v) {
		tabCurView = v;
	}

	private void setViewPressed(View view, boolean isPressed) {
		if (view != null) {
			// The enabled state is applied to the tab and to its icon and label, so state-based
			// drawables and colours follow the selection.
			view.setEnabled(isPressed);
			view.findViewById(R.id.img_icon).setEnabled(isPressed);
			view.findViewById(R.id.tv_name).setEnabled(isPressed);
		}
	}

	public String getCurrentTabText(int tabPosition) {
		// Reads the label of the tab at that index, whether or not it is current.
		return ((TextView) getChildAt(tabPosition).findViewById(R.id.tv_name)).getText().toString();
	}

	public void hideTabPosition(int position) {
		if (getChildAt(position).getVisibility() != View.GONE) {
			// If the hidden tab is current, the selection moves to the first other visible tab.
			if (getCurrentTab() == position) {
				for (int i = 0; i < getChildCount(); i++) {
					if (i != position && getChildAt(i).getVisibility() != View.GONE) {
						// setCurrentTab goes through onClick, so the listener hears about the
						// move. For example, with tabs 0, 1 and 2 visible and 0 current, hiding 0
						// selects 1.
						setCurrentTab(i);
						break;
					}
				}
			}
			// If no other tab is visible, the hidden tab stays current.
			getChildAt(position).setVisibility(View.GONE);
		}
	}

	public void showTabPosition(int position) {
		if (getChildAt(position).getVisibility() != View.VISIBLE) {
			// Showing a tab does not select it.
			getChildAt(position).setVisibility(View.VISIBLE);
		}
	}

	private void resetTabBackground(int background) {
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			getChildAt(i).setBackgroundResource(background);
		}
	}

	private void resetTabText(String[] text, int textColor, int textBackground) {
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			TextView tv = (TextView) getChildAt(i).findViewById(R.id.tv_name);
			// text must have at least one entry per tab. textColor is a colour-state-list
			// resource, so the label colour follows the enabled state set by selection.
			resetTabText(tv, text[i], getResources().getColorStateList(textColor), textBackground);
		}
	}

	private void resetTabText(String[] text, int textColor, int textBackground, int textSize) {
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			TextView tv = (TextView) getChildAt(i).findViewById(R.id.tv_name);
			// The size is applied in dp.
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
			resetTabText(tv, text[i], getResources().getColorStateList(textColor), textBackground);
		}
	}

	private void resetTabText(TextView tv, String text) {
		tv.setText(text);
	}

	private void resetTabText(TextView tv, String text, int textColor, int textBackground) {
		resetTabText(tv, text);
		// Resolves a single colour, so unlike the ColorStateList overload the colour does not
		// change with selection.
		tv.setTextColor(getResources().getColor(textColor));
		tv.setBackgroundResource(textBackground);
	}

	private void resetTabText(TextView tv, String text, ColorStateList textColor, int textBackground) {
		resetTabText(tv, text);
		tv.setTextColor(textColor);
		tv.setBackgroundResource(textBackground);
	}

	private void resetTabIcon(List<Integer> icon) {
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			// With a list, icon i goes to tab i. A null list hides each icon's parent container in
			// all tabs.
			if (icon != null) {
				((ImageView) getChildAt(i).findViewById(R.id.img_icon)).setImageResource(icon.get(i));
			} else {
				((View) getChildAt(i).findViewById(R.id.img_icon).getParent()).setVisibility(View.GONE);
			}
		}
	}

	private void resetTabIcon(int icon) {
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			// A resource id of 0 hides each icon's parent container.
			if (icon != 0) {
				((ImageView) getChildAt(i).findViewById(R.id.img_icon)).setImageResource(icon);
			} else {
				((View) getChildAt(i).findViewById(R.id.img_icon).getParent()).setVisibility(View.GONE);
			}
		}
	}

	public void setOnTabChangedListener(onTabChangedListener listener) {
		this.listener = listener;
	}

	private void setTabChecked(int tabPosition) {
		if (listener != null) {
			listener.onTabChecked(tabPosition);
		}
	}

	public void setTabClickable(int tabPostion, boolean isEnabled) {
		// Changes only clickability, so the tab can still be selected through setCurrentTab.
		getChildAt(tabPostion).setClickable(isEnabled);
	}

	public void setTabEnabled(int tabPostion, int textColor, boolean isEnabled) {
		View tab = getChildAt(tabPostion);
		// Uses the same enabled flag that marks the current tab, and sets a plain colour. A
		// background resource of 0 removes the label background.
		setViewPressed(tab, isEnabled);
		TextView tv = (TextView) tab.findViewById(R.id.tv_name);
		resetTabText(tv, tv.getText().toString(), textColor, 0);
	}

	public void setCurrentTab(int tabPostion) {
		// Simulates a click so the selection logic and the listener run, and it is a no-op if the
		// tab is already current.
		getChildAt(tabPostion).performClick();
	}

	public int getCurrentTab() {
		// -1 means no tab is selected.
		return tabCurView != null ? tabCurView.getId() : -1;
	}

	public String getCurrentTabName() {
		String s = "";
		if (tabCurView != null) {
			TextView tv = (TextView) (tabCurView.findViewById(R.id.tv_name));
			s = tv.getText().toString();
		}
		return s;
	}

	public void setTabBackground(int background) {
		resetTabBackground(background);
	}

	public void setTabText(String text, int tabPostion) {
		TextView tv = ((TextView) getChildAt(tabPostion).findViewById(R.id.tv_name));
		resetTabText(tv, text);
	}

	public void setTabText(int[] text, int textColor) {
		// String resource ids are resolved to text, and the label background defaults to 0.
		String[] newText = new String[text.length];
		for (int i = 0; i < text.length; i++) {
			newText[i] = getContext().getString(text[i]);
		}
		setTabText(newText, textColor);
	}

	public void setTabText(String[] text, int textColor) {
		resetTabText(text, textColor, 0);
	}

	public void setTabText(String[] text, int textColor, int textBackground) {
		resetTabText(text, textColor, textBackground);
	}

	public void setTabText(String[] text, int textColor, int textBackground, int textSize) {
		resetTabText(text, textColor, textBackground, textSize);
	}

	public void setTabIcon(List<Integer> icon) {
		resetTabIcon(icon);
	}

	public void setTabIcon(int icon) {
		resetTabIcon(icon);
	}

	public interface onTabChangedListener {
		public abstract void onTabChecked(int tabPosition);
	}

}
