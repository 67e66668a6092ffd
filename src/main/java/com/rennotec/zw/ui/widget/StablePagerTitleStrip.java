/*
 * Builds one title TextView per page of a ViewPager's adapter and lays the titles out in a single
 * row. It draws small dots between the titles and a downward triangle along the top edge that
 * slides from one title toward the next as the pager scrolls, blending one page's indicator color
 * into the next. setViewPager must be called first: it registers PageListener for scroll, data and
 * adapter events and creates the nodes that measuring, layout and drawing all read. Titles and
 * colors come from the static arrays by page index, so the page count must stay within their four
 * entries.
 */
package com.rennotec.zw.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.TextViewCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rennotec.zw.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class StablePagerTitleStrip extends ViewGroup implements View.OnClickListener {
    private static final String TAG = "StablePagerTitleStrip";

    /**
     * Read by index in the constructor: 0 is the text appearance, 1 the text size, 2 the text
     * color and 3 the gravity.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.textAppearance,
            android.R.attr.textSize,
            android.R.attr.textColor,
            android.R.attr.gravity
    };
    private static int[] nodeNames = new int[]{R.string.strip_title_active, R.string.strip_title_sleep,
            R.string.strip_title_heart, R.string.strip_title_blood};
    private static int[] nodeColors = new int[]{R.color.colorActiveIndicator, R.color.colorSleepIndicator,
            R.color.colorHeartIndicator, R.color.colorBloodIndicator};

    private ViewPager mPager;
    private WeakReference<PagerAdapter> mWatchingAdapter;

    private final Paint mTabPaint = new Paint();
    private final Paint mOvalPaint = new Paint();


    /**
     * Last page and scroll fraction reported by the pager; updateAdapter sets both to -1, and
     * onDraw multiplies the offset into the triangle's position.
     */
    private int mLastKnownCurrentPage;
    private float mLastKnownPositionOffset;
    /**
     * Latest ViewPager scroll state; onClick acts only when it is idle, and onPageSelected only
     * skips a repeated page when it is idle.
     */
    private int mScrollState;
    private int mTriangleWidth;

    int textAppearance;
    int textSize;
    private int mDefaultTextColor;
    private int mGravity;

    private PageListener pageListener = new PageListener();
    private static final float TEXT_SPACING = 16;
    private static final int TRIANGLE_WIDTH = 14;
    private static final int SEPARATION_RADIUS = 2;

    Point point1_triangle = new Point();
    Point point2_triangle = new Point();
    Point point3_triangle = new Point();
    Path rPath = new Path();

    /**
     * One Node per adapter page, in page order; separaRects holds one dot rectangle per gap, so
     * once built it has one entry fewer than nodes.
     */
    private List<Node> nodes = new ArrayList<>();
    private List<RectF> separaRects = new ArrayList<>();
    /**
     * Gap between titles from setUpText, which onDraw reuses to find the distance to the next
     * title.
     */
    private int itemPadding;
    /**
     * Left page of the pair being scrolled; onDraw reads the node at this index and the one after
     * it.
     */
    private int mCurrentIndex;

    public StablePagerTitleStrip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        textAppearance = a.getResourceId(0, 0);
        textSize = a.getDimensionPixelSize(1, 0);
        // A missing text color falls back to white, and the same color fills the dots between
        // titles.
        mDefaultTextColor = a.hasValue(2) ? a.getColor(2, 0) : Color.WHITE;
        mGravity = a.getInteger(3, Gravity.BOTTOM);
        a.recycle();
        // ViewGroup skips onDraw by default; without this call the dots and triangle are not
        // painted.
        setWillNotDraw(false);
        final float density = context.getResources().getDisplayMetrics().density;
        // Converts dp to px with rounding: at density 2, 14 * 2 + 0.5 = 28.5, which truncates to
        // 28.
        mTriangleWidth = (int) (TRIANGLE_WIDTH * density + 0.5f);
        mTabPaint.setStyle(Paint.Style.FILL);

        mOvalPaint.setStyle(Paint.Style.FILL);
        mOvalPaint.setColor(mDefaultTextColor);

    }

    @Override
    public void onClick(View v) {
        // Each title's tag is its page index; taps during a drag or settle are ignored.
        if (mPager != null && mScrollState == ViewPager.SCROLL_STATE_IDLE) {
            mPager.setCurrentItem((Integer) v.getTag(), true);
        }
    }


    public StablePagerTitleStrip(Context context) {
        this(context, null);
    }

    public StablePagerTitleStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Registration uses the pager's current adapter, so the pager needs an adapter before this
     * call.
     */
    public void setViewPager(ViewPager viewPager) {
        PagerAdapter adapter = viewPager.getAdapter();
        viewPager.addOnPageChangeListener(pageListener);
        viewPager.getAdapter().registerDataSetObserver(pageListener);
        viewPager.addOnAdapterChangeListener(pageListener);
        mPager = viewPager;
        initNodes();
        // Colors the current title here, since no page change has been reported to the listener
        // yet.
        if (viewPager.getCurrentItem() < nodes.size()) {
            Node current = nodes.get(viewPager.getCurrentItem());
            current.textView.setTextColor(current.indicatorColor);
        }
        updateAdapter();
    }

    private void initNodes() {
        if (mPager != null) {
            int count = mPager.getAdapter().getCount();
            // Old titles are dropped without requesting another layout; every caller requests
            // layout itself afterwards.
            removeAllViewsInLayout();
            nodes.clear();
            separaRects.clear();
            for (int i = 0; i < count; i++) {
                final Node node = new Node();
                node.textView = new TextView(getContext());
                node.textView.setText(nodeNames[i]);
                node.textView.setTag(i);
                if (textSize != 0) {
                    node.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                }
                if (textAppearance != 0) {
                    TextViewCompat.setTextAppearance(node.textView, textAppearance);
                }
                node.textView.setTextColor(mDefaultTextColor);
                node.textView.setEllipsize(TextUtils.TruncateAt.END);
                node.textView.setSingleLine();
                addView(node.textView);
                node.textView.setFocusable(true);
                node.textView.setOnClickListener(this);
                node.indicatorColor = getContext().getResources().getColor(nodeColors[i]);
                nodes.add(node);

                // Each title after the first adds one dot rectangle for the gap before it;
                // setUpText fills in the bounds later.
                if (i > 0) {
                    separaRects.add(new RectF());
                }
            }

        }
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

    }

    public void setGravity(int gravity) {
        this.mGravity = gravity;
        requestLayout();
    }

    void updateAdapter() {
        if (mPager != null) {
            // -1 marks the page and offset as unknown until the pager next reports them.
            mLastKnownCurrentPage = -1;
            mLastKnownPositionOffset = -1;
            updateText(mPager.getCurrentItem());
            requestLayout();
        }
    }

    private void updateText(int currentItem) {
        // Measures the titles against the current size, capped at 80% of the content width; before
        // the first layout the size is 0, and Math.max keeps the specs from going negative.
        final int cWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int maxWidth = Math.max(0, (int) (cWidth * 0.8f));
        final int widthSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST);
        final int height = getHeight() - getPaddingTop() - getPaddingBottom();
        int maxHeight = Math.max(0, height);
        final int heightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        for (Node node : nodes) {
            node.textView.measure(widthSpec, heightSpec);
        }

        mLastKnownCurrentPage = currentItem;
        setUpText();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The row is spread across the given width, so an exact width is required and wrap_content
        // throws.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            throw new IllegalStateException("Must measure with an exact width");
        }

        final int padding = getPaddingTop() + getPaddingBottom();
        final int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, padding, LayoutParams.WRAP_CONTENT);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // Treating 20% of the width as padding caps each title at 80% of it, matching updateText.
        final int childWidthSpec = getChildMeasureSpec(widthMeasureSpec, (int) (widthSize * 0.2f),
                LayoutParams.WRAP_CONTENT);

        for (Node node : nodes) {
            node.textView.measure(childWidthSpec, childHeightSpec);
        }

        int minHeight;
        // Unless the height is exact, it is the larger of the background's intrinsic height and
        // the first title's height plus vertical padding, so nodes must not be empty here.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            minHeight = MeasureSpec.getSize(heightMeasureSpec);
        } else {
            final int textHeight = nodes.get(0).textView.getMeasuredHeight();
            final int minHeightShouldBe = getMinHeight();
            minHeight = Math.max(minHeightShouldBe, textHeight + padding);
        }
        final int measuredHeightAndState = View.resolveSizeAndState(minHeight, heightMeasureSpec,
                nodes.get(0).textView.getMeasuredState() << View.MEASURED_HEIGHT_STATE_SHIFT);
        setMeasuredDimension(widthSize, measuredHeightAndState);
    }

    /**
     * Returns the background's intrinsic height, or 0 when there is no background.
     */
    int getMinHeight() {
        int minHeight = 0;
        Drawable bg = getBackground();
        if (bg != null) {
            minHeight = bg.getIntrinsicHeight();
        }
        return minHeight;
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mPager != null) {
            setUpText();
        }
    }

    private void setUpText() {
        final int width = getWidth();
        final int height = getHeight();
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        final int paddingTop = getPaddingTop();
        final int paddingBottom = getPaddingBottom();
        int textWidth = 0;
        int baseline = 0;
        // Totals the title widths and finds the deepest baseline so that all titles can share one
        // text line.
        for (Node node : nodes) {
            textWidth += node.textView.getMeasuredWidth();
            if (node.textView.getBaseline() > baseline) {
                baseline = node.textView.getBaseline();
            }
        }
        // The leftover width is first split into gaps between titles. If that gap is wider than
        // the left padding, the leftover is split by the title count instead and half a gap goes
        // to each edge. Example: width 400, padding 10 on each side, titles totalling 200 and four
        // nodes: 180 / 3 = 60 > 10, so the gap becomes 180 / 4 = 45 and the first title starts at
        // 10 + 22 = 32.
        int padding = (width - paddingLeft - paddingRight - textWidth) / (nodes.size() - 1);
        if (padding > paddingLeft) {
            padding = (width - paddingLeft - paddingRight - textWidth) / nodes.size();
            paddingLeft += (padding / 2);
            paddingRight += (padding / 2);
        }
        itemPadding = padding;
        int textHeight = 0;
        // textHeight is the lowest title bottom once every title is shifted onto the shared
        // baseline.
        for (Node node : nodes) {
            int bottom = baseline - node.textView.getBaseline() + node.textView.getMeasuredHeight();
            if (bottom > textHeight) {
                textHeight = bottom;
            }
        }
        int vgrav = mGravity & Gravity.VERTICAL_GRAVITY_MASK;
        int leftPadding = paddingLeft;
        final float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < nodes.size(); i++) {
            int top = 0;
            Node node = nodes.get(i);
            // Each case aligns titles on the shared baseline; any other vertical gravity leaves
            // top at 0.
            switch (vgrav) {
                case Gravity.CENTER_VERTICAL: {
                    top = (height - paddingTop - paddingBottom - textHeight) / 2;
                    top += baseline - node.textView.getBaseline();
                    break;
                }

                case Gravity.TOP:
                    top = paddingTop;
                    top += baseline - node.textView.getBaseline();
                    break;

                case Gravity.BOTTOM: {
                    top = height - paddingBottom - textHeight;
                    top += baseline - node.textView.getBaseline();
                    break;
                }

                default:
                    break;
            }

            node.textView.layout(leftPadding, top, leftPadding + node.textView.getMeasuredWidth(), top + node.textView.getMeasuredHeight());
            // Moves the x cursor past this title and one gap.
            leftPadding += node.textView.getMeasuredWidth() + padding;
            if (i > 0) {
                // The dot's left edge is half a gap past the previous title's right edge, less one
                // radius, which centers the dot in the gap. Its top edge is half the text height
                // below the top padding, and its size is two radii in dp.
                int l = (int) (nodes.get(i - 1).textView.getRight() + padding / 2 - SEPARATION_RADIUS * density);
                int t = getPaddingTop() + textHeight / 2;
                int r = (int) (l + SEPARATION_RADIUS * 2 * density);
                int b = (int) (t + SEPARATION_RADIUS * 2 * density);
                separaRects.get(i - 1).set(l, t, r, b);
            }
        }


    }

    private void updateIndicatorPosition() {
        // Repaints the whole strip so the triangle can be drawn at its new position.
        invalidate();
    }

    /**
     * Blends two colors channel by channel: fraction 0 gives the first and 1 gives the second.
     * Example: red 200 and red 100 at 0.25 give 0.75 * 200 + 0.25 * 100 = 175. Alpha is not
     * carried over, so the result is always opaque.
     */
    private int calculateColor(int black, int white, float fraction) {
        int preR = ((black & 0xff0000) >> 16);
        int nextR = ((white & 0xff0000) >> 16);

        int resultR = (int) ((1 - fraction) * preR + nextR * fraction);

        int preG = ((black & 0x00ff00) >> 8);
        int nextG = ((white & 0x00ff00) >> 8);

        int resultG = (int) ((1 - fraction) * preG + nextG * fraction);

        int preB = black & 0x0000ff;
        int nextB = white & 0x0000ff;

        int resultB = (int) ((1 - fraction) * preB + nextB * fraction);

        return Color.rgb(resultR, resultG, resultB);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The dots are drawn first, so the triangle is painted over them.
        for (RectF rectF : separaRects) {
            canvas.drawOval(rectF, mOvalPaint);
        }

        // Distance from the current title's center to the next one's: half of each width plus the
        // gap; on the last page it is half its own width plus the gap.
        int oneWith = (nodes.get(mCurrentIndex).textView.getMeasuredWidth()) / 2 +
                (mCurrentIndex == nodes.size() - 1 ? 0 : nodes.get(mCurrentIndex + 1).textView.getMeasuredWidth()) / 2 + itemPadding;
        int currentLeft = nodes.get(mCurrentIndex).textView.getLeft();
        // Left x of the triangle: the current title's center, moved by oneWith times the scroll
        // fraction, minus half the triangle. Example: left 32, width 50, next width 40, gap 45,
        // offset 0.5 and triangle 28 give oneWith 90 and x = 25 + 32 + 45 - 14 = 88.
        int x = (int) (nodes.get(mCurrentIndex).textView.getMeasuredWidth() / 2 + currentLeft + oneWith * mLastKnownPositionOffset - mTriangleWidth / 2);
        int r = x + mTriangleWidth;
        int b = 0 + mTriangleWidth / 2;


        // Two points on the top edge and an apex half a width below them form a triangle that
        // points down.
        point1_triangle.x = x;
        point1_triangle.y = 0;

        point2_triangle.x = r;
        point2_triangle.y = 0;

        point3_triangle.x = x + mTriangleWidth / 2;
        point3_triangle.y = b;

        rPath.reset();
        rPath.setFillType(Path.FillType.EVEN_ODD);
        rPath.moveTo(point1_triangle.x, point1_triangle.y);
        rPath.lineTo(point2_triangle.x, point2_triangle.y);
        rPath.lineTo(point3_triangle.x, point3_triangle.y);
        rPath.close();

        // Between pages the color moves toward the next page's indicator color by the same
        // fraction; the last page has no next page, so it keeps its own color.
        if (mCurrentIndex != nodes.size() - 1) {
            final int color = calculateColor(nodes.get(mCurrentIndex).indicatorColor,
                    nodes.get(mCurrentIndex + 1).indicatorColor, mLastKnownPositionOffset);
            mTabPaint.setColor(color);
        } else {
            final int color = nodes.get(mCurrentIndex).indicatorColor;
            mTabPaint.setColor(color);
        }
        canvas.drawPath(rPath, mTabPaint);

    }


    /**
     * One instance receives every pager event for the strip, which lets it unregister itself from
     * an old adapter and register with a new one.
     */
    private class PageListener extends DataSetObserver implements ViewPager.OnPageChangeListener, ViewPager.OnAdapterChangeListener {
        @Override
        public void onPageScrolled(int i, float v, int j) {
            mLastKnownPositionOffset = v;
            // In onPageScrolled, i is the left page of the visible pair and v is the fraction
            // toward i + 1. mCurrentIndex follows i.
            mCurrentIndex = i;
            mLastKnownCurrentPage = i;
            updateIndicatorPosition();
        }

        @Override
        public void onPageSelected(int i) {

            // When idle, a selection of the page already known is skipped; otherwise every title
            // is reset to the default color and only page i takes its indicator color.
            if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
                if (mLastKnownCurrentPage == i) {
                    return;
                }
                mLastKnownCurrentPage = i;
                updateIndicatorPosition();
            }
            for (int j = 0; j < nodes.size(); j++) {
                Node node = nodes.get(j);
                node.textView.setTextColor(mDefaultTextColor);
                if (j == i) {
                    node.textView.setTextColor(node.indicatorColor);
                }
            }

        }

        @Override
        public void onPageScrollStateChanged(int i) {
            // Stored for onClick and onPageSelected.
            mScrollState = i;
        }

        @Override
        public void onChanged() {
            super.onChanged();
            if (mPager != null) {
                // A data change rebuilds all titles and keeps the indicator on the pager's current
                // page.
                mCurrentIndex = mPager.getCurrentItem();
                initNodes();
                updateText(mPager.getCurrentItem());
                requestLayout();
                invalidate();
            }
        }

        @Override
        public void onAdapterChanged(@NonNull ViewPager viewPager, @Nullable PagerAdapter pagerAdapter, @Nullable PagerAdapter t1) {
            if (pagerAdapter != null) {
                pagerAdapter.unregisterDataSetObserver(this);
            }
            if (t1 != null) {
                t1.registerDataSetObserver(this);
                mCurrentIndex = viewPager.getCurrentItem();
                initNodes();
            }
            updateAdapter();
        }

    }

    /**
     * Pairs one page's title view with its resolved indicator color.
     */
    private class Node {
        TextView textView;
        int indicatorColor;
    }

}
