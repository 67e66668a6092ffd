/*
 * Builds a horizontally scrolling row of seven text tabs tied to a ViewPager. setViewPager stores
 * the pager and runs init, which fills the first child LinearLayout with one TextView per entry of
 * tabArray. Clicking a tab moves the pager to that index. Selecting a page scrolls the row and
 * restyles the tabs through changeTextViewState. Tab widths are read in a runnable posted after
 * layout, and isFirst makes page selections do nothing until that runnable has run.
 */
package com.rennotec.zw.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennotec.zw.R;
import com.rennotec.zw.util.DensityUtils;
import com.rennotec.zw.util.MathHelper;

import java.util.ArrayList;

public class TabScrollView extends HorizontalScrollView {
    private static final String TAG = TabScrollView.class.getSimpleName();
    /**
     * Text size for unselected tabs, in sp since it goes to TextView.setTextSize(float); the
     * selected tab uses BIGTEXTSIZE.
     */
    private final int TEXTSIZE = 16;
    private static final float BIGTEXTSIZE = 20;
    private ViewPager mViewPager;
    /**
     * Stays true until the posted width pass in init runs; onPageSelected ignores every page while
     * it is true.
     */
    private boolean isFirst = true;
    private ArrayList<TextView> mChildArray = new ArrayList<>();
    /**
     * Tab labels in page order: a label's index is both the pager page it selects and the case in
     * changeTextViewState that colors it.
     */
    private int tabArray[] = {
            R.string.Steps,
            R.string.sleep ,
            R.string.walk,
            R.string.outrun,
            R.string.roomrun,
            R.string.cycling,
            R.string.swim
    };
    /**
     * Running sums of tab widths, where entry i holds the widths of tabs 0 through i; for example,
     * widths 80, 60 and 70 give 80, 140 and 210.
     */
    private int[] lengthArray = new int[tabArray.length];
    private int mLength;

    public TabScrollView(Context context) {
        super(context);
    }

    public TabScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Each call runs init again, which appends another seven tabs and registers another page
     * listener on the pager.
     */
    public void setViewPager(ViewPager viewPager) {
        this.mViewPager = viewPager;
        init();
    }

    public void changeToPosition(int position) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    private void init() {

        setHorizontalScrollBarEnabled(false);
        if (mViewPager != null) {
            // Expects the scroll view's only child to be a LinearLayout; the new tabs are appended
            // after anything already in it.
            LinearLayout ll = (LinearLayout) getChildAt(0);
            for (int i = 0; i < tabArray.length; i++) {
                TextView textView = new TextView(getContext());
                textView.setText(tabArray[i]);
                int padding10dp = MathHelper.dip2px(getContext(),10);
                textView.setPadding(padding10dp,0,padding10dp,0);

                textView.setTextSize(TEXTSIZE);

                // Final copy of the index so the click listener can capture it; a click needs the
                // pager to have an adapter, and tabs past its page count do nothing.
                final int j = i;
                textView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (j < mViewPager.getAdapter().getCount()) {
                            mViewPager.setCurrentItem(j);
                        }
                    }
                });
                mChildArray.add(textView);
                ll.addView(textView);

            }
            // Tab widths are only known after layout, so collect them once on the next frame
            post(new Runnable() {
                @Override
                public void run() {
                    // The guard makes the width pass and the first highlight happen once, even if
                    // init posted more than one runnable.
                    if (isFirst) {
                        isFirst = false;
                        LinearLayout ll = (LinearLayout) getChildAt(0);
                        mLength = 0;
                        for (int i = 0; i < tabArray.length; i++) {
                            TextView childAt = (TextView) ll.getChildAt(i);
                            if (childAt != null) {
                                // Measured widths are available here because the post runs after
                                // layout.
                                mLength += childAt.getMeasuredWidth();
                                lengthArray[i] = mLength;
                                Log.d(TAG, "onMeasure: mLength：" + mLength + " width: " + childAt.getWidth() + " mes:" + childAt.getMeasuredWidth());
                            }
                        }
                        // Highlights the first tab once widths are known; later highlights come
                        // from onPageSelected.
                        changeTextViewState(0);
                    }
                }
            });

            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    if (!isFirst) {
                        Log.d(TAG, "onPageScrolled: scroll to position:" + position + "  x:" + lengthArray[position]);

                        // The first four pages scroll the row back to its start; later pages
                        // scroll so the selected tab's right neighbour ends at the screen's right
                        // edge.
                        if (position < 4) {
                            smoothScrollTo(0, 0);
                        } else {

                            Log.d(TAG, "onPageSelected: lengthArray[position]:" + lengthArray[position] + "   DensityUtils.getScreenWidth(getContext()):" + DensityUtils.getScreenWidth(getContext()));
                            // Scroll so that the selected tab and the one after it are visible at the right edge
                            int left = mChildArray.get(position).getLeft();
                            int curWidth = mChildArray.get(position).getMeasuredWidth();
                            // The last tab has no neighbour, so its own width is counted twice
                            // instead.
                            if (position < tabArray.length - 1) {
                                curWidth += mChildArray.get(position + 1).getMeasuredWidth();
                            } else {
                                curWidth += curWidth;
                            }
                            // Measured against the full screen width, not this view's width.
                            // Example: left 600, widths 120 and 100, screen 720 gives toX = 600 +
                            // 220 − 720 = 100.
                            int toX = left + curWidth - DensityUtils.getScreenWidth(getContext());
                            smoothScrollTo(toX, 0);
                        }

                        changeTextViewState(position);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }

    }

    /**
     * Restyles every tab: the one at position gets BIGTEXTSIZE and a color chosen by its index,
     * and all others go back to TEXTSIZE and color8d8d. A position outside 0 to 6 leaves every tab
     * unselected.
     */
    private void changeTextViewState(int position) {

        for (int i = 0; i < mChildArray.size(); i++) {

            TextView textView = mChildArray.get(i);
            if (i == position) {
                textView.setTextSize(BIGTEXTSIZE);
                switch (i) {
                    case 0:
                        textView.setTextColor(getResources().getColor(R.color.stepColor));
                        break;
                    case 1:
                        textView.setTextColor(getResources().getColor(R.color.sleepColor));

                        break;
                    case 2:
                        textView.setTextColor(getResources().getColor(R.color.walkColor));

                        break;
                    case 3:
                        textView.setTextColor(getResources().getColor(R.color.outdoorColor));

                        break;
                    case 4:
                        textView.setTextColor(getResources().getColor(R.color.indoorColor));

                        break;
                    case 5:
                        textView.setTextColor(getResources().getColor(R.color.ridecolor));

                        break;
                    case 6:
                        textView.setTextColor(getResources().getColor(R.color.swimColor));

                        break;
                }
            } else {
                textView.setTextSize(TEXTSIZE);
                textView.setTextColor(getResources().getColor(R.color.color8d8d));
            }
        }
    }


}
