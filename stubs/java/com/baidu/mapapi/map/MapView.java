// Stand-in for the Baidu map SDK's map view: a plain FrameLayout whose BaiduMap records what the
// app tells it; no map is rendered.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap(this);

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    // Lifecycle calls of the map engine; the stand-in has nothing to pause or release.
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
