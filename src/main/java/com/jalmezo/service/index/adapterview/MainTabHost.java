package com.jalmezo.service.index.adapterview;

import android.content.Context;
import android.util.AttributeSet;

import com.jalmezo.service.R;
import com.jalmezo.service.widget.view.tabhost.MyTabHost;

import java.util.ArrayList;
import java.util.List;

/**
 * 主TabHost
 */

public class MainTabHost extends MyTabHost {

    public MainTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        initParams(context);
    }

    public MainTabHost(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initParams(context);
    }

    /**
     * tabName and tab_icon must line up by position. The child count comes from the icon list (2)
     * and is set before the text and icons, and tab 0 is selected last.
     */
    private void initParams(Context context) {
        //Tab文字
        String[] tabName = {"首页", "个人中心"};
        //Tab Icon
        List<Integer> tab_icon = new ArrayList<>();
        tab_icon.add(R.drawable.tab_icon_selector_main);
        tab_icon.add(R.drawable.tab_icon_selector_center);

        setChildCount(tab_icon.size());

        setTabBackground(R.drawable.tab_main_background_selector);

        setTabText(tabName, R.drawable.tab_main_name_selector);

        setTabIcon(tab_icon);

        setCurrentTab(0);
    }
}
