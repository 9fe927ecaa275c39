/*
 * Reads the text of the first clipboard item, and replaces the clipboard with an empty plain-text
 * clip.
 */
package com.pelrivik.android.base.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

public class ClipBoardUtil {
    //获取剪贴板内容
    public static String getClipText(Context context) {
        String clipText = "";
        try {
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE); //得到剪贴板管理器
            // Returns an empty string when there is no clipboard service, no primary clip or a
            // clip with no items, so callers never get null.
            if (cmb == null || !cmb.hasPrimaryClip() || cmb.getPrimaryClip().getItemCount() <= 0) {
                return "";
            }
            CharSequence primaryText = cmb.getPrimaryClip().getItemAt(0).getText();
            // A first item that holds only a URI or an intent has no text, so the result stays
            // empty.
            if (!TextUtils.isEmpty(primaryText)) {
                clipText = String.valueOf(primaryText);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return clipText;
        }
        return clipText;
    }

    public static void clearClipboard(Context context) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE); //得到剪贴板管理器
        if (cmb != null) {
            try {
                cmb.setPrimaryClip(cmb.getPrimaryClip());
                cmb.setPrimaryClip(ClipData.newPlainText("", ""));
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
