package com.rennotec.zw.ui.widget;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

/**
 * A background that follows a ViewPager: the drawable of page position blends into the one of
 * the next page as degree runs from 0 to 1 (onPageScrolled's position and positionOffset).
 */
public class PageTransitionDrawable extends LayerDrawable {
    private int position;
    private float degree;

    public PageTransitionDrawable(Drawable[] layers) {
        super(layers);
    }

    public void setPosition(int position) {
        this.position = Math.max(0, Math.min(getNumberOfLayers() - 1, position));
        invalidateSelf();
    }

    public void setDegree(float degree) {
        this.degree = Math.max(0f, Math.min(1f, degree));
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Drawable current = getDrawable(position);
        current.setAlpha(255);
        current.draw(canvas);
        if (degree > 0f && position + 1 < getNumberOfLayers()) {
            Drawable next = getDrawable(position + 1);
            next.setAlpha(Math.round(255 * degree));
            next.draw(canvas);
        }
    }
}
