// Stand-in for BottomNavigationViewEx (com.ittianyu:bottomnavigationviewex): the design library's
// BottomNavigationView with the extra calls MainActivity makes, done through design 28 and its child views.
package com.ittianyu.bottomnavigationviewex;

import android.content.Context;
import android.support.design.bottomnavigation.LabelVisibilityMode;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class BottomNavigationViewEx extends BottomNavigationView {
    private int iconMarginTop = -1;
    private float textSizeSp = -1;
    private boolean animation = true;

    public BottomNavigationViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIconSize(float widthDp, float heightDp) {
        // The icons come out square, each side the larger of the two sizes in dp converted to
        // pixels, so 20 by 24 dp gives 24 by 24 dp. The library's BottomNavigationViewEx instead
        // sets each icon's width and height separately.
        setItemIconSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                Math.max(widthDp, heightDp), getResources().getDisplayMetrics()));
    }

    public void setIconsMarginTop(int px) {
        iconMarginTop = px;
        requestLayout();
    }

    public void setTextSize(float sp) {
        textSizeSp = sp;
        requestLayout();
    }

    /** Off: the checked and unchecked labels are drawn unscaled. */
    public void enableAnimation(boolean enable) {
        animation = enable;
        requestLayout();
    }

    public void enableShiftingMode(boolean enable) {
        setLabelVisibilityMode(enable ? LabelVisibilityMode.LABEL_VISIBILITY_AUTO
                : LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
    }

    public void enableItemShiftingMode(boolean enable) {
        setItemHorizontalTranslationEnabled(enable);
    }

    public int getCurrentItem() {
        Menu menu = getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getItemId() == getSelectedItemId()) return i;
        }
        return -1;
    }

    /** Selects the item at index as a tap does, so the selection listener runs. */
    public void setCurrentItem(int index) {
        setSelectedItemId(getMenu().getItem(index).getItemId());
    }

    /** Checking an item resets the design item views' icon margin and label scale: applied again before each measure. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) getChildAt(0);
        for (int i = 0; i < menuView.getChildCount(); i++) {
            for (View v : descendants((ViewGroup) menuView.getChildAt(i))) {
                if (v instanceof ImageView && iconMarginTop >= 0) {
                    ((MarginLayoutParams) v.getLayoutParams()).topMargin = iconMarginTop;
                } else if (v instanceof TextView) {
                    TextView label = (TextView) v;
                    if (textSizeSp > 0 && label.getTextSize() != sp(textSizeSp)) {
                        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
                    }
                    if (!animation) {
                        label.setScaleX(1f);
                        label.setScaleY(1f);
                    }
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }

    private static List<View> descendants(ViewGroup group) {
        List<View> views = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            views.add(child);
            if (child instanceof ViewGroup) views.addAll(descendants((ViewGroup) child));
        }
        return views;
    }
}
