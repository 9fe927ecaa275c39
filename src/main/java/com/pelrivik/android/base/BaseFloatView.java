package com.pelrivik.android.base;

import android.Manifest;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.syvitia.libs.statistics.IGGAgent;
import com.syvitia.libs.statistics.event.AppInteractLaunchEvent;
import com.pelrivik.android.base.utils.PermissionsHelper;

/**
 * A view shown in its own window through WindowManager. The window type depends on the API level
 * and the overlay permission.
 */
public abstract class BaseFloatView extends BaseView {

    protected WindowManager windowManager;
    protected WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

    public BaseFloatView(Context context) {
        super(context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        initLayoutParams();
    }

    private void initLayoutParams() {
        // The window type is fixed once, at construction. If the permission is granted later, the
        // type stays as it was.
        layoutParams.type = getWindowType();
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        layoutParams.windowAnimations = android.R.style.Animation_Activity;
    }

    private final int getWindowType() {
        int type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        // From Android O onward TYPE_SYSTEM_ALERT cannot be used by apps. With the permission the
        // overlay type is used, and without it the presentation type is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // This relies on BaseApp.init having already set the application.
            if (PermissionsHelper.hasPermission(BaseApp.getInstance().getApplication(), Manifest.permission.SYSTEM_ALERT_WINDOW)) {
                type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                type = WindowManager.LayoutParams.TYPE_PRESENTATION;
            }

        }

        return type;
    }

    @Override
    protected int getLayoutId() {
        return getLayoutResourceId();
    }

    abstract protected int getLayoutResourceId();

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        //统计悬浮窗数据数据
        IGGAgent.getInstance().onEvent(AppInteractLaunchEvent.createIfDue(getContext()));
    }


    abstract protected void onBackKeyPressed();
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is consumed and sent to onBackKeyPressed once, on its release. Every other key is
        // passed on to the children.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                onBackKeyPressed();
            }
            //consume event
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
