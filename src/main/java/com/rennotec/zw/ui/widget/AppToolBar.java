/*
 * Toolbar made of a title, left and right icons and a search button, inflated from a layout into
 * this view. The constructor inflates and binds the child views first and only then applies the
 * title, icons and search visibility from XML attributes, so the views exist before they are set.
 * The public setters later change the same views and attach click listeners.
 */
package com.rennotec.zw.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rennotec.zw.R;

public class AppToolBar extends RelativeLayout {
    @BindView(R.id.ivLeft)
    ImageView ivLeft;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.ivRight)
    ImageView ivRight;
    @BindView(R.id.iv_search)
    ImageButton ivSearch;

    public AppToolBar(Context context) {
        this(context, null);
    }

    public AppToolBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppToolBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must run before the attributes are applied, since it binds the fields that code writes
        // to.
        initView();
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AppToolBar);
            // Attributes are read by positions 0 to 3 of the AppToolBar styleable; with no title
            // attribute the text is set to null.
            String title = typedArray.getString(0);
            tvTitle.setText(title);
            int leftRes = typedArray.getResourceId(1, -1);
            // -1 marks an absent attribute, so only a positive resource id replaces the layout's
            // icon.
            if (leftRes > 0) {
                ivLeft.setImageResource(leftRes);
            }
            int rightRes = typedArray.getResourceId(2, -1);
            if (rightRes > 0) {
                ivRight.setImageResource(rightRes);
            }
            boolean visibleOfSearch = typedArray.getBoolean(3, false);
            // Can only show the button; when false, the visibility set in the layout stays.
            if (visibleOfSearch) {
                ivSearch.setVisibility(VISIBLE);
            }
            typedArray.recycle();
        }
    }

    private void initView() {
        // Attaching to this makes inflate return this view, so binding it fills this toolbar's
        // annotated fields.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.app_toolbar, this);
        ButterKnife.bind(view);
    }

    public void setOnLeftIconClickEvent(OnClickListener listener) {
        ivLeft.setOnClickListener(listener);
    }

    public void setOnRightIconClickEvent(OnClickListener listener) {
        ivRight.setOnClickListener(listener);
    }

    public void setLeftIcon(int resId) {
        ivLeft.setImageResource(resId);
    }

    public void setRightIcon(int resId) {
        ivRight.setImageResource(resId);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setSearchClickEvent(OnClickListener listener) {
        ivSearch.setOnClickListener(listener);
    }

    public void setShowSearch(boolean showSearch) {
        ivSearch.setVisibility(showSearch ? VISIBLE : GONE);
    }

    public void setShowRight(boolean isRirht) {
        ivRight.setVisibility(isRirht ? VISIBLE : GONE);
    }
}
