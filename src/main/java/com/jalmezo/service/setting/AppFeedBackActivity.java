/*
 * Shows the feedback layout and puts one always-visible 发送 action, with item id 1, in the title
 * bar. Choosing that action is reported as handled here, and every other item goes to the base
 * title activity. Resume and pause are passed to MobclickAgent so the analytics session follows
 * when the screen is visible.
 */
package com.jalmezo.service.setting;

import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;

import com.umeng.analytics.MobclickAgent;
import com.jalmezo.service.R;
import com.jalmezo.service.widget.activity.MyTitleActivity;

/**
 * app用户反馈
 */
public class AppFeedBackActivity extends MyTitleActivity {
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_feed_back);
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 1 must match the case in onOptionsItemSelected; if one changes, the other must
        // change too.
        MenuItem item = menu.add(0, 1, 0, "发送");
        item.setTitle("发送");
        MenuItemCompat.setShowAsAction(item, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ok;
        switch (item.getItemId()) {
            case 1:
                ok = true;
                break;
            
            default:
                ok = super.onOptionsItemSelected(item);
                break;
        }
        return ok;
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // 友盟
        MobclickAgent.onResume(this);
    }
    
    @Override
    public void onPause() {
        super.onPause();
        // 友盟
        MobclickAgent.onPause(this);
    }
}
