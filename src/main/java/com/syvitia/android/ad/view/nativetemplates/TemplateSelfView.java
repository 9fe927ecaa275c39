/*
 * FrameLayout that inflates into itself the layout named by the gnt_template_type attribute,
 * defaulting to view_self_native_small. All constructors chain to the four-argument one, so
 * initView runs once per instance.
 */
package com.syvitia.android.ad.view.nativetemplates;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.syvitia.android.lib.R;

public class TemplateSelfView extends FrameLayout {
    private int templateType;

    public TemplateSelfView(Context context) {
        // Java-created instances pass null attrs, so the default layout is used.
        this(context,null);
    }

    public TemplateSelfView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public TemplateSelfView(Context context, AttributeSet attrs,
                               int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public TemplateSelfView(Context context, AttributeSet attrs,
                               int defStyleAttr, int defStyleRes) {
        // The four-argument FrameLayout constructor requires API 21.
        super(context, attrs, defStyleAttr, defStyleRes);

        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {

        TypedArray styledAttributes =
                context.getTheme().obtainStyledAttributes(attrs, R.styleable.TemplateView, 0, 0);
        try {
            templateType =
                    styledAttributes.getResourceId(
                            R.styleable.TemplateView_gnt_template_type, R.layout.view_self_native_small);
        } finally {
            // Recycling in finally returns the TypedArray even if reading throws.
            styledAttributes.recycle();
        }

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as root attaches the inflated layout as a child of this view.
        inflater.inflate(templateType, this);
    }
}
