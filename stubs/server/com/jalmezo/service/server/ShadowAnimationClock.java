package com.jalmezo.service.server;

// Host: on a device the clock runs while an animation reads it; here each read lets a millisecond
// pass, so an animation that posts itself until its time is up (the pull-to-refresh scroll) ends.

import android.os.SystemClock;
import android.view.animation.AnimationUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@Implements(AnimationUtils.class)
public class ShadowAnimationClock {

    @Implementation
    protected static long currentAnimationTimeMillis() {
        ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        return SystemClock.uptimeMillis();
    }
}
