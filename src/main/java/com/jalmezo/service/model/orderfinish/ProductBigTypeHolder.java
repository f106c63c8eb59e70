/*
 * Keeps the title TextView and arrow ImageView of one category row.
 */
package com.jalmezo.service.model.orderfinish;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 产品大类holder
 *
 */

public class  ProductBigTypeHolder {
    public TextView txtTitle;
    public ImageView imgArrow;
}
