/*
 * Provides a base activity that replaces the action-bar title with a lazily built, centred,
 * clickable TextView. Subclasses can supply a different view through getCustomView, react to title
 * taps by overriding onTitleBarTitleClicked, and change the title text through
 * setTitleBarTitleText. Helpers cover the back arrow, hiding the keyboard, an exit confirmation
 * and the screen width.
 */
package com.jalmezo.service.widget.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.jalmezo.service.R;
import com.jalmezo.service.utils.PixelUtil;

/*
 * 带有标题栏的Activity基类
 * */
public class MyTitleActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv = null;
    /**
     * Stays 0 until getScreenWidth() is called.
     */
    protected int screenWidth = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assumes getSupportActionBar() returns a bar; the built-in title is hidden and the custom
        // view with an up arrow is shown instead.
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setCustomView(getCustomView());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // A 2dp elevation is converted to pixels and applied only from Lollipop.
            getSupportActionBar().setElevation(PixelUtil.dpTopxForFloat(MyTitleActivity.this, 2f));
        }
    }

    protected View getCustomView() {
        return getTitleBarTitle();
    }

    protected void clearToolBarInsets() {
        // getCustomView()'s parent is cast to Toolbar, so this only works after onCreate has
        // attached the view to the bar.
        Toolbar parent = (Toolbar) getCustomView().getParent();
        parent.setContentInsetsAbsolute(0, 0);

    }

    private TextView getTitleBarTitle() {
        // The view is built once and cached. The tv_title id lets onClick route taps to
        // onTitleBarTitleClicked. setTextSize(22) is in sp, and the initial text is the activity
        // title.
        if (tv == null) {
            ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            tv = new TextView(this);
            tv.setId(R.id.tv_title);
            tv.setLayoutParams(params);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(Color.WHITE);
            tv.setTextSize(22);
            tv.setOnClickListener(this);
            tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tv.setText(getTitle());
        }
        return tv;
    }

    public void setTitleBarTitleText(int title) {
        getTitleBarTitle().setText(title);
    }

    public void setTitleBarTitleText(String title) {
        getTitleBarTitle().setText(title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home/up item is consumed here; other items go to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finishAnimate();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    protected void onTitleBarTitleClicked() {

    }

    /**
     * 标题栏设置
     *
     * @param isShown    是否显示返回键 FALSE隐藏,TRUE显示
     * @param drawableId 传入需要的R.drawable.XX 如果传0则显示默认的
     */
    public void showTitleBarBackBtn(boolean isShown, int drawableId) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(isShown);
        getSupportActionBar().setHomeAsUpIndicator(drawableId);

    }

    /**
     * The EditText's window token is used, so the field must be attached to a window.
     */
    public void hideIME(EditText ed) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(ed.getWindowToken(), 0);
    }

    /**
     * 添加、编辑页退出提示
     *
     * @param activity 调用该页面的activity
     */
    public void showExitDialog(final Activity activity) {
        // Confirming finishes the activity that was passed in, which need not be this one;
        // cancelling only closes the dialog.
        new AlertDialog.Builder(this).setMessage("放弃本次编辑?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.finish();
            }
        }).setNegativeButton("取消", null).create().show();
    }

    /**
     * 获得屏幕宽度
     * this.screenWidth
     */
    protected void getScreenWidth() {
        // Writes the result into screenWidth instead of returning it, using the default display's
        // widthPixels.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title:
                onTitleBarTitleClicked();
                break;
        }

    }
}
