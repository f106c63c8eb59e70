/*
 * Holds the views of one self-test row: name, arrow indicator and an error section.
 */
package com.jalmezo.service.activity.productactivate;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SeftTestViewHolder {
	//测试项名
	public TextView txtTestName;
	//箭头
	public ImageView imgIndicate;
	//错误测试项
	public TextView txtTestError;
	//有错误的布局
	public RelativeLayout relativeTestError;
}
