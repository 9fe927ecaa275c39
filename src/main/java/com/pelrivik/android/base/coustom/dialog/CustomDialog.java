/*
 * Adds a title and a scrolling message to the button dialog that NormalDialog builds. Its builder
 * first lets the parent build the dialog and wire the buttons. It then finds dialog_title and
 * dialog_msg in the content view, hides each one when its text is empty, and applies an optional
 * message text size. Finally it centers the window vertically while filling it horizontally.
 * dismiss prints any exception from the platform dismiss instead of throwing it.
 */
package com.pelrivik.android.base.coustom.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelrivik.android.base.R;

/**
 * 对话框,提供了title，message
 * 如果需要自定义对话框内容，请继承该对话框使用
 */
public class CustomDialog extends NormalDialog {

    @Override
    public void dismiss() {
        // Any exception thrown by Dialog.dismiss is caught and printed, so callers never see a
        // failure from dismissing.
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static class Builder extends NormalDialog.Builder {
        private String message = null;
        /**
         * 0 keeps the layout's own text size; any other value is applied in sp, for example 16
         * gives 16sp.
         */
        private float messageTextSize = 0;
        private boolean adjustRightMargin;

        public Builder(Context context) {
            super(context);
        }

        public void setMessage(String msg) {
            message = msg;
        }

        @Override
        public BaseDialog build() {
            BaseDialog dialog = super.build();

            // A content view containing dialog_title must be set before build, while dialog_msg
            // may be absent. DialogUtils meets this by setting a layout first.
            View contentView = getContentView();
            TextView msgTv = (TextView) contentView.findViewById(R.id.dialog_msg);
            TextView titleTv = (TextView) contentView.findViewById(R.id.dialog_title);

            String t = getTitle();
            if (TextUtils.isEmpty(t)) {
                titleTv.setVisibility(View.GONE);
            } else {
                titleTv.setText(t);
            }

            if (msgTv != null) {
                if (adjustRightMargin) {
                    if (msgTv.getLayoutParams() != null && msgTv.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) msgTv.getLayoutParams();
                        params.rightMargin = getContext().getResources().getDimensionPixelSize(R.dimen.general_dialog_padding_min);
                    }
                }

                // Scrolling movement lets a message longer than the view scroll inside it.
                msgTv.setMovementMethod(ScrollingMovementMethod.getInstance());

                if (!TextUtils.isEmpty(message)) {
                    msgTv.setText(message);
                    msgTv.setVisibility(View.VISIBLE);
                    if (messageTextSize != 0) {
                        msgTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, messageTextSize);
                    }
                } else {
                    msgTv.setVisibility(View.GONE);
                }
            }

            // Runs after the parent's window setup, so the window is centered vertically and
            // stretched to fill horizontally.
            dialog.getWindow().setGravity(Gravity.CENTER_VERTICAL | Gravity.FILL_HORIZONTAL);
            return dialog;
        }
    }
}
