// Stand-in for the multi_image_selector library's picker screen: the gallery is the comma-separated
// image paths of the system property stub.gallery; it answers with the first ones (up to the count).
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

public class MultiImageSelectorActivity extends Activity {
    static final String EXTRA_SELECT_COUNT = "max_select_count";
    private static final String EXTRA_RESULT = "select_result";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int count = getIntent().getIntExtra(EXTRA_SELECT_COUNT, 9);
        ArrayList<String> selected = new ArrayList<>();
        for (String path : System.getProperty("stub.gallery", "").split(",")) {
            if (!path.trim().isEmpty() && selected.size() < count) {
                selected.add(path.trim());
            }
        }
        if (selected.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT, selected));
        }
        finish();
    }
}
