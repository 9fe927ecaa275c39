/*
 * Builds an Android Dialog around a content view that the caller supplies, and all configuration
 * goes through the nested Builder. The builder stores a context, title, cancel text, content view
 * and two cancel flags. createDialog then looks for an optional cancel button inside the content
 * view and wires it. It installs the view, widens the window to full width with wrap-content
 * height, and applies the cancel flags. Subclass builders call build and then read the stored
 * title and content view through the getters.
 */
package com.pelrivik.android.base.coustom.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelrivik.android.base.R;

/**
 * 自定义弹出框 提供最基本的形式，开发需要完全自定义dialog内容
 */
public class BaseDialog extends Dialog {
    /**
     * The only constructor; the builder passes in the theme resource id.
     */
    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * 自定义弹出框的builder
     */
    public static class Builder {
        private Context context = null;
        private String title = null;
        private String cancelText = null;
        private View contentView = null;
        /**
         * Neither flag is changed by any method of this builder, so every dialog it builds can be
         * cancelled by back press and by touching outside.
         */
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;

        public Builder(Context context) {
            this.context = context;
        }

        public View getContentView() {
            return contentView;
        }

        /**
         * 这个contentView是该dialog最顶层的视图，如果需要设置高度请在xml里面设置
         */
        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        /**
         * 这个contentView是该dialog最顶层的视图，如果需要设置高度请在xml里面设置
         */
        public void setContentLayout(int layout) {
            // The layout is inflated with no parent, so the root element's layout_ attributes are
            // not applied; createDialog gives the view its own params later.
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            contentView = inflater.inflate(layout, null);
        }

        public void setTitle(String text) {
            title = text;
        }

        public void setCancelText(String text) {
            cancelText = text;
        }

        public Context getContext() {
            return context;
        }

        public BaseDialog createDialog(int theme) {
            final BaseDialog dialog = new BaseDialog(context, theme);
            if (contentView != null) {
                // The cancel button is optional, and layouts without dialog_btn_cancel skip this
                // block. Null or empty cancelText hides the button; any other text shows it, and a
                // click dismisses the dialog.
                TextView cancelBtn = (TextView) contentView.findViewById(R.id.dialog_btn_cancel);
                if (cancelBtn != null) {
                    if (TextUtils.isEmpty(cancelText)) {
                        cancelBtn.setVisibility(View.GONE);
                    } else {
                        cancelBtn.setVisibility(View.VISIBLE);
                        cancelBtn.setText(cancelText);
                        cancelBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    }
                }
            }

            if (contentView != null) {
                // The root view is attached with MATCH_PARENT params, so it fills the dialog
                // window.
                dialog.setContentView(contentView, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                Window window = dialog.getWindow();
                // The window's current attributes are copied first, so only width and height
                // change and the theme's other window settings stay in force.
                params.copyFrom(window.getAttributes());
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(params);
            }
            // Both flags are applied even when no content view was set.
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            return dialog;
        }

        public String getTitle() {
            return title;
        }

        /**
         * Always uses R.style.Dialog; call createDialog directly for another theme.
         */
        public BaseDialog build() {
            return createDialog(R.style.Dialog);
        }
    }
}
