package com.pelrivik.android.base.coustom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;

import com.pelrivik.android.base.R;

/**
 * The screens' title bar: a back button and the page title; the back button calls its ITitleBar.
 */
public class PTitleBarView extends RelativeLayout {
    private final ImageView backView;
    private final TextView titleView;
    private ITitleBar titleBar;

    public PTitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // view_title_bar must contain iv_title_back and tv_title_name. Both are looked up once
        // here.
        LayoutInflater.from(context).inflate(R.layout.view_title_bar, this);
        backView = findViewById(R.id.iv_title_back);
        titleView = findViewById(R.id.tv_title_name);
        backView.setOnClickListener(v -> {
            // Until setTitleBar is called, the back button does nothing.
            if (titleBar != null) titleBar.onBackClick();
        });
    }

    public void setTitleBar(ITitleBar titleBar) {
        this.titleBar = titleBar;
    }

    public void setSubPageTitle(String title) {
        titleView.setText(title);
    }

    public void setSubPageTitle(@StringRes int title) {
        titleView.setText(title);
    }

    /**
     * -1 hides the back button.
     */
    public void setPageLeftBackDrawable(Context context, int drawableRes) {
        // -1 is never a valid resource id. Any other value must be a drawable resource.
        if (drawableRes == -1) {
            backView.setVisibility(GONE);
        } else {
            backView.setImageResource(drawableRes);
            // The button is made visible again, so a bar hidden by an earlier -1 shows once a
            // drawable is set.
            backView.setVisibility(VISIBLE);
        }
    }

    public void setGone() {
        // GONE hides the whole bar and frees its space in the parent.
        setVisibility(GONE);
    }

    public void setBackgroundColorResource(@ColorRes int color) {
        // setBackgroundResource accepts a color resource and fills the bar with it.
        setBackgroundResource(color);
    }
}
