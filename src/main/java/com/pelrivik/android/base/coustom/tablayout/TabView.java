/*
 * A vertically stacked, centered LinearLayout that inflates the tab_view layout into itself and
 * keeps references to its image and label views. Every constructor runs the same setup, so the
 * view works the same whether it is created in code or inflated from XML.
 */
package com.pelrivik.android.base.coustom.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrivik.android.base.R;

public class TabView extends LinearLayout implements View.OnClickListener {

    private ImageView icon;
    private TextView label;

    public TabView(Context context) {
        super(context);
        init(context);
    }

    public TabView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    public TabView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        init(context);
    }

    /**
     * The layout is inflated with attachToRoot true, so its views become children of this view;
     * that is why findViewById on this view can find tab_image and tab_label right after.
     */
    private void init(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        LayoutInflater.from(context).inflate(R.layout.tab_view, this, true);
        icon = (ImageView)findViewById(R.id.tab_image);
        label = (TextView)findViewById(R.id.tab_label);
    }

    @Override
    public void onClick(View v) {

    }
}
