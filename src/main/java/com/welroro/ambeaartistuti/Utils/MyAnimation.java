package com.welroro.ambeaartistuti.Utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Carries a view once around a circle of the given radius per duration, as an aarti lamp is
 * waved. The circle starts and ends at the view's own place, which is its top.
 */
public class MyAnimation extends Animation {

    private final int radius;

    public MyAnimation(final View view, final int radius) {
        this.radius = radius;
    }

    @Override
    protected void applyTransformation(final float interpolatedTime, final Transformation t) {
        final double angle = 2 * Math.PI * interpolatedTime;
        t.getMatrix().setTranslate((float) (radius * Math.sin(angle)), (float) (radius * (1 - Math.cos(angle))));
    }
}
