/*
 * ButterKnife binding for FilingListActivity: the constructor finds the RecyclerView field that
 * ButterKnife.bind(this) in onCreate relies on, searching the window's decor view by default.
 * unbind clears the field and refuses a second call.
 */
package com.jalmezo.service.activity.projectmachine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmezo.service.R;

public class FilingListActivity_ViewBinding implements Unbinder {
    private FilingListActivity target;

    @UiThread
    public FilingListActivity_ViewBinding(FilingListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FilingListActivity_ViewBinding(FilingListActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the field in its message, if the layout lacks the
        // view or it is not a RecyclerView.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_filingList, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FilingListActivity target = this.target;
        // A second unbind throws because the target was nulled by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
    }
}
