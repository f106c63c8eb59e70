// Stand-in for the multi_image_selector library's builder: starts the stand-in picker
// (MultiImageSelectorActivity), whose answer comes back through the activity result.
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;

public class MultiImageSelector {
    private int count = 9;
    private boolean single;

    public static MultiImageSelector create(Activity activity) {
        return new MultiImageSelector();
    }

    // The stand-in picker answers with gallery images only; there is no camera tile to show.
    public MultiImageSelector showCamera(boolean show) {
        return this;
    }

    public MultiImageSelector count(int count) {
        this.count = count;
        return this;
    }

    public MultiImageSelector single() {
        single = true;
        return this;
    }

    public void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, MultiImageSelectorActivity.class);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, single ? 1 : count);
        activity.startActivityForResult(intent, requestCode);
    }
}
