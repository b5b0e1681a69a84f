/*
 * Animates by scrolling a HorizontalScrollView rather than moving the view itself. The horizontal
 * deltas passed in are scroll positions, and each frame scrolls from fromXDelta toward toXDelta
 * over 200 ms with an accelerate-decelerate curve. applyTransformation does not call super, so it
 * sets nothing on the Transformation.
 */
package com.melritor.tioappshell;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;

/**
 * tab页效果
 */
public class TabTranslateAnimation extends TranslateAnimation {

    float x_begin_end;
    float fromXDelta, toXDelta, fromYDelta, toYDelta;
    HorizontalScrollView scrollView;

    public TabTranslateAnimation(float fromXDelta, float toXDelta,
            float fromYDelta, float toYDelta, HorizontalScrollView scrollView) {
        super(fromXDelta, toXDelta, fromYDelta, toYDelta);
        this.fromXDelta = fromXDelta;
        this.toXDelta = toXDelta;
        this.fromYDelta = fromYDelta;
        this.toYDelta = toYDelta;
        // Total horizontal travel: for example, from 100 to 400 gives 300.
        x_begin_end = toXDelta - fromXDelta;
        this.scrollView = scrollView;

    }

    @Override
    public void initialize(int width, int height, int parentWidth,
            int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // The framework calls initialize when the animation starts, so these values replace any
        // duration or interpolator set before that.
        this.setDuration(200);
        this.setInterpolator(new AccelerateDecelerateInterpolator());
    }

    @Override
    protected void applyTransformation(float interpolatedTime,
            Transformation t) {
        if (null != scrollView) {
            // The eased fraction of the travel is truncated to int; with 100 to 400 at
            // interpolatedTime 0.5, x_now is 150 and the view scrolls to 250.
            int x_now = (int) (x_begin_end * interpolatedTime);

            scrollView.scrollTo((int) (fromXDelta + x_now), 0);
        }
    }
}
