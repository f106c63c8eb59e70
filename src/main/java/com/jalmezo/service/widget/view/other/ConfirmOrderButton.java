/*
 * A button that holds one of five action types, shows the label matching its current type, and on
 * click reports itself and that type to a single OnClickedListener. The type starts as
 * begin-repair and changes only through setBtnClickedType or the five named shortcuts. No
 * constructor sets the label, so the text stays as inflated until one of those is called.
 */
package com.jalmezo.service.widget.view.other;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.jalmezo.service.R;
import com.jalmezo.service.utils.MyLog;

public class ConfirmOrderButton extends Button implements View.OnClickListener {
    /**
     * Label resources indexed by click type, so their order must match the CLICKED_TYPE_ values 0
     * to 4.
     */
    private static final int[] btnNextStepText = {
            R.string.book_other_time,
            R.string.cancel_service,
            R.string.begin_install,
            R.string.begin_repair,
            R.string.service_cut
    };

    public final int CLICKED_TYPE_BOOK_OTHER_TIME = 0;
    public final int CLICKED_TYPE_CANCEL_SERVICE = 1;
    public final int CLICKED_TYPE_BEGIN_INSTALL = 2;
    public final int CLICKED_TYPE_BEGIN_REPAIR = 3;
    public final int CLICKED_TYPE_SERVICE_CUT = 4;

    private int btnClickedType = CLICKED_TYPE_BEGIN_REPAIR;
    private OnClickedListener listener = null;

    /**
     * Stores the type and swaps the label by using btnType as an index into btnNextStepText. A
     * value outside 0..4 throws ArrayIndexOutOfBoundsException before anything is logged, but
     * after the type field has already been changed.
     */
    public void setBtnClickedType(int btnType) {
        btnClickedType = btnType;
        setText(btnNextStepText[btnClickedType]);

        MyLog.i(getContext(), "setBtnClickedType:" + btnType);
    }

    public void setBookOtherTimeType() {
        setBtnClickedType(CLICKED_TYPE_BOOK_OTHER_TIME);
    }

    public void setCancelServiceType() {
        setBtnClickedType(CLICKED_TYPE_CANCEL_SERVICE);
    }

    public void setServiceCutType() {
        setBtnClickedType(CLICKED_TYPE_SERVICE_CUT);
    }

    public void setBeginInstallType() {
        setBtnClickedType(CLICKED_TYPE_BEGIN_INSTALL);
    }

    public void setBeginRepairType() {
        setBtnClickedType(CLICKED_TYPE_BEGIN_REPAIR);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ConfirmOrderButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setOnClickListener(this);
    }

    public ConfirmOrderButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(this);
    }

    public ConfirmOrderButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public ConfirmOrderButton(Context context) {
        super(context);
        setOnClickListener(this);
    }

    public int getBtnClickedType() {
        return btnClickedType;
    }

    public void setListener(OnClickedListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing when no listener has been set; otherwise the listener receives the type current
     * at the moment of the click.
     */
    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onClick(this, getBtnClickedType());
        }
    }

    /**
     * Ignores the listener passed in and always registers this button itself. Clicks therefore
     * always reach onClick, and outside code receives them only through setListener, with the type
     * attached.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(this);
    }

    public interface OnClickedListener {
        void onClick(ConfirmOrderButton btn, int clickedType);
    }
}
