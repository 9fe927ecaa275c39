/*
 * Creates a ready CustomDialog from the dialog_custom_normal layout, with a title, a message and
 * one positive button, in a single call.
 */
package com.pelrivik.android.base.coustom.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.pelrivik.android.base.R;

public class DialogUtils {

    /**
     * rightBtnText is a string resource id, and 0 leaves the positive button hidden. A null
     * rightListener makes the button just dismiss.
     */
    public static Dialog buildDialog(Context context, String msg, String title,
                                     int rightBtnText, DialogInterface.OnClickListener rightListener) {
        CustomDialog.Builder builder = createBuilder(context);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveButton(rightBtnText, rightListener);
        return builder.build();
    }

    private static CustomDialog.Builder createBuilder(Context context) {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setContentLayout(R.layout.dialog_custom_normal);
        return builder;
    }
}
