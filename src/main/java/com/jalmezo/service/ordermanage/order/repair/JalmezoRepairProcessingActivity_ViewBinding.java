/*
 * ButterKnife binding for the activity: the parent binding runs first, then the three extra views
 * are looked up. unbind clears them before delegating to the parent.
 */
package com.jalmezo.service.ordermanage.order.repair;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.jalmezo.service.R;

public class JalmezoRepairProcessingActivity_ViewBinding extends RepairProcessingActivity_ViewBinding {
    private JalmezoRepairProcessingActivity target;

    @UiThread
    public JalmezoRepairProcessingActivity_ViewBinding(JalmezoRepairProcessingActivity target) {
        // With no explicit source, the window's decor view serves as the root for lookups.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public JalmezoRepairProcessingActivity_ViewBinding(JalmezoRepairProcessingActivity target, View source) {
        super(target, source);

        this.target = target;

        // A view that is missing or of another type makes the lookup throw, naming the field in
        // the message.
        target.linearUploadPhoto = Utils.findRequiredViewAsType(source, R.id.linear_uploadPhoto, "field 'linearUploadPhoto'", LinearLayout.class);
        target.linearRepairPhoto = Utils.findRequiredViewAsType(source, R.id.linear_repair_photo, "field 'linearRepairPhoto'", LinearLayout.class);
        target.btnUploadAllPhoto=Utils.findRequiredViewAsType(source,R.id.btnUploadAllPhoto,"field 'btnUploadAllPhoto'",Button.class);
    }

    @Override
    public void unbind() {
        JalmezoRepairProcessingActivity target = this.target;
        // A second unbind call throws because target was set to null on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.linearUploadPhoto = null;
        target.linearRepairPhoto = null;
        target.btnUploadAllPhoto=null;

        super.unbind();
    }
}
