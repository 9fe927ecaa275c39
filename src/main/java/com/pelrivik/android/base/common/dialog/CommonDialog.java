package com.pelrivik.android.base.common.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.pelrivik.android.base.R;

/**
 * A message with a confirm and a cancel button; either button closes the dialog, then calls its
 * listener.
 */
public class CommonDialog extends DialogFragment {

    public interface ConfirmListener {
        void call(View v);
    }

    /**
     * CancleListener is spelled as in the code, and callers refer to it by this name.
     */
    public interface CancleListener {
        void call(View v);
    }

    private final String content;
    private final String confirmText;
    private final String cancelText;
    private final ConfirmListener confirmListener;
    private final CancleListener cancleListener;

    /**
     * Without a cancel listener, the cancel button only closes the dialog.
     */
    public CommonDialog(String content, String confirmText, String cancelText, ConfirmListener confirmListener) {
        this(content, confirmText, cancelText, confirmListener, null);
    }

    public CommonDialog(String content, String confirmText, String cancelText, ConfirmListener confirmListener,
                        CancleListener cancleListener) {
        this.content = content;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
        this.confirmListener = confirmListener;
        this.cancleListener = cancleListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_common, container, false);
        // The title is always hidden, so only the content text shows.
        view.findViewById(R.id.tv_title).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.tv_content)).setText(content);
        TextView confirm = view.findViewById(R.id.btn_confirm);
        confirm.setText(confirmText);
        confirm.setOnClickListener(v -> {
            // dismissAllowingStateLoss also works after the state is saved, without an
            // IllegalStateException. Dismissing before the listener runs lets the listener open
            // another dialog.
            dismissAllowingStateLoss();
            if (confirmListener != null) confirmListener.call(v);
        });
        TextView cancel = view.findViewById(R.id.btn_cancel);
        cancel.setText(cancelText);
        cancel.setOnClickListener(v -> {
            dismissAllowingStateLoss();
            if (cancleListener != null) cancleListener.call(v);
        });
        return view;
    }

    public boolean isShowing() {
        // getDialog is null before the dialog is created and after it is destroyed.
        return getDialog() != null && getDialog().isShowing();
    }

    public void showDialog(Context context, View anchor) {
        // context must be a FragmentActivity, or the cast throws ClassCastException. The tag is
        // empty.
        show(((FragmentActivity) context).getSupportFragmentManager(), "");
    }
}
