package com.syvitia.common;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class UIUtil {
    public static void hideSoftInput(EditText editText) {
        InputMethodManager manager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            // Uses the view's window token, so calling this before the view is attached hides
            // nothing.
            manager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
}
