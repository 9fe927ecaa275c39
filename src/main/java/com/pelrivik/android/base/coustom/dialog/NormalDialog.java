/*
 * Extends the base builder with button text and click listeners for several dialog buttons. build
 * first lets BaseDialog create the dialog and size its window. It then finds dialog_btn_ok,
 * dialog_btn_cancel and dialog_btn_neutral in the content view, labels and shows each button whose
 * text is set, and hides the rest. A click passes the dialog and the matching DialogInterface
 * button constant to the listener, or dismisses the dialog when no listener was given. Margins and
 * backgrounds are adjusted when a button stands alone.
 */
package com.pelrivik.android.base.coustom.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrivik.android.base.R;

/**
 * 普通对话框,可以添加多个按钮并且分别设置点击监听，该对话框属于提醒对话框
 */
public class NormalDialog extends BaseDialog {
    protected NormalDialog() {
        super(null, 0);
    }

    /**
     * 普通对话框builder
     */
    public static class Builder extends BaseDialog.Builder {
        private View customView;
        /**
         * The button texts stay null until set, and a null text is what hides a button in build.
         */
        private String positiveText = null;
        private String negativeText = null;
        private String neutralText = null;
        private String extraText = null;
        private boolean showNeutral = false;
        private boolean showExtra = false;
        private DialogInterface.OnClickListener positiveListener = null;
        private DialogInterface.OnClickListener negativeListener = null;
        private DialogInterface.OnClickListener neutralListener = null;
        private DialogInterface.OnClickListener extraListener = null;

        public Builder(Context context) {
            super(context);
        }

        /**
         * The layout is inflated with no parent, as in the base builder, and stored through
         * setContentView so getContentView returns it.
         */
        @Override
        public void setContentLayout(int layout) {
            LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            setContentView(inflater.inflate(layout, null));
        }

        /**
         * 设置积极反应按钮,可以是‘确定’，‘是’，‘同意’等功能
         *
         * @param resId    按钮文字
         * @param listener 点击监听
         */
        public void setPositiveButton(int resId, DialogInterface.OnClickListener listener) {
            // A resource id of 0 is ignored, so the button stays hidden and any earlier text and
            // listener are kept. For example, setPositiveButton(0, l) leaves positiveText null and
            // l unused.
            if (resId != 0) {
                this.positiveText = getContext().getString(resId);
                this.positiveListener = listener;
            }
        }

        /**
         * 获取对话框
         *
         * @return BaseDialog
         */
        @Override
        public BaseDialog build() {
            // super.build already chose the cancel button's visibility from cancelText. The
            // negativeText step below sets dialog_btn_cancel again and hides it whenever
            // negativeText is null.
            final BaseDialog dialog = super.build();
            View contentView = getContentView();
            TextView rightButton = null;
            if (contentView != null) {
                rightButton = (TextView) contentView.findViewById(R.id.dialog_btn_ok);
                TextView leftButton = (TextView) contentView.findViewById(R.id.dialog_btn_cancel);
                TextView neutralButton = (TextView) contentView.findViewById(R.id.dialog_btn_neutral);

                if (customView != null) {
                    ViewGroup contentLayout = (ViewGroup) contentView.findViewById(R.id.dialog_content_layout);
                    contentLayout.removeAllViews();
                    contentLayout.addView(customView);
                }

                // A button view must exist in the layout whenever its text is set. A missing view
                // matters only when the text is null, and the null checks there skip it.
                if (positiveText != null) {
                    rightButton.setText(positiveText);
                    rightButton.setVisibility(View.VISIBLE);
                    rightButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The listener gets the dialog and BUTTON_POSITIVE and must dismiss
                            // the dialog itself if it wants it closed; with no listener, the click
                            // only dismisses.
                            if (positiveListener != null) {
                                positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                            } else {
                                dialog.dismiss();
                            }
                        }
                    });

                    // With no negative button, the right margin is set equal to the left one so
                    // the lone button sits evenly. The cast means the button's parent must be a
                    // LinearLayout.
                    if (negativeText == null) {
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rightButton
                                .getLayoutParams();
                        layoutParams.rightMargin = layoutParams.leftMargin;
                        rightButton.setLayoutParams(layoutParams);
                    }
                } else if (rightButton != null) {
                    rightButton.setVisibility(View.GONE);
                }

                if (negativeText != null) {
                    leftButton.setText(negativeText);
                    leftButton.setVisibility(View.VISIBLE);
                    leftButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (negativeListener != null) {
                                negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                            } else {
                                dialog.dismiss();
                            }
                        }
                    });

                    if (positiveText == null) {
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) leftButton
                                .getLayoutParams();
                        layoutParams.rightMargin = layoutParams.leftMargin;
                        leftButton.setLayoutParams(layoutParams);
                    }
                } else if (leftButton != null) {
                    leftButton.setVisibility(View.GONE);
                }

                // The neutral button appears only when it has text and showNeutral is also true.
                if (!(neutralText == null) && showNeutral) {
                    neutralButton.setText(neutralText);
                    neutralButton.setVisibility(View.VISIBLE);
                    neutralButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (neutralListener != null) {
                                neutralListener.onClick(dialog,
                                        DialogInterface.BUTTON_NEUTRAL);
                            } else {
                                dialog.dismiss();
                            }
                        }
                    });
                    if (neutralText == null) {
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) leftButton
                                .getLayoutParams();
                        layoutParams.rightMargin = layoutParams.leftMargin;
                        neutralButton.setLayoutParams(layoutParams);
                    }
                } else if (neutralButton != null) {
                    neutralButton.setVisibility(View.GONE);
                }
            }
            if (contentView != null) {
                dialog.setContentView(contentView);
                // When the positive button is the only one with text, it gets the
                // btn_dialog_primary_vertical_selector background.
                if (positiveText != null && negativeText == null && neutralText == null) {
                    rightButton.setBackgroundResource(R.drawable.btn_dialog_primary_vertical_selector);
                }
            }
            return dialog;
        }
    }
}
