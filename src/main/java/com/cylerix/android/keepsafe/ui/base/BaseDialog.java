/*
 * DialogFragment base class that pushes each lifecycle event into a BehaviorSubject, which replays
 * the latest event to new subscribers. onCreateView inflates getLayoutId, binds views with
 * ButterKnife and registers the dialog as its own key listener. onViewCreated then runs the
 * subclass hooks in a fixed order. show removes and re-adds this fragment using commits that allow
 * state loss. dismiss and dismissAllowingStateLoss both notify a one-shot dismiss listener.
 */
package com.cylerix.android.keepsafe.ui.base;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cylerix.android.keepsafe.statistics.UpEventUtil;
import com.syvitia.libs.statistics.IGGAgent;
import com.keep.android.antiviruslite.R;
import com.pelrivik.android.base.ViewColor;
import com.pelrivik.android.base.utils.L;
import com.trello.rxlifecycle3.android.FragmentEvent;

import io.reactivex.subjects.BehaviorSubject;

/**
 * OnKeyListener is declared here but onKey is not implemented, so every concrete subclass must
 * supply it.
 */
public abstract class BaseDialog extends DialogFragment implements DialogInterface.OnKeyListener {
    private final BehaviorSubject<FragmentEvent> lifecycleSubject = BehaviorSubject.create();
    Unbinder unbinder;
    boolean isShowing;
    boolean isDismissed;
    private View statusBarPaddingView;
    private OnDismissListener dismissListener;

    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
        // Shared with dismiss() so either dismiss path notifies the listener, and clearing it keeps a
        // second dismiss from notifying twice.
        runDismissListener();
    }

    /**
     * Notifies the dismiss listener once and clears it.
     */
    private void runDismissListener() {
        if (dismissListener != null) {
            dismissListener
                .onDismiss(null);
            dismissListener = null;
        }
    }

    @Override
    public void onDetach() {
        // Teardown events (stop, pause, destroy-view, destroy, detach) are sent before super, and
        // setup events after it. Subscribers therefore see a teardown before it happens and a
        // setup only once it has finished.
        lifecycleSubject.onNext(FragmentEvent.DETACH);
        super.onDetach();
        // Assumes the view was created; if onCreateView never ran, unbinder is null here and this throws.
        unbinder.unbind();
        unbinder = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        lifecycleSubject.onNext(FragmentEvent.START);
    }

    @Override
    public void onStop() {
        lifecycleSubject.onNext(FragmentEvent.STOP);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycleSubject.onNext(FragmentEvent.RESUME);
    }

    @Override
    public void onPause() {
        lifecycleSubject.onNext(FragmentEvent.PAUSE);
        super.onPause();
    }

    /**
     * add the "PaddingTop" to the "paddingView"
     *
     */
    private void applyStatusBarPadding(final View view) {
        // Does nothing unless statusBarPaddingView has been set. Once set, the listener waits for
        // a layout pass where the view's top is at screen y 0, adds the status bar height as top
        // padding, then removes itself. A layout with any other y leaves it waiting.
        if (statusBarPaddingView != null) {
            view.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (view == null || statusBarPaddingView == null) {
                            return;
                        }
                        int[] location = new int[2];
                        view.getLocationOnScreen(location);
                        if (location[1] == 0) {
                            statusBarPaddingView.setPadding(0, ViewColor.getStatusBarHeight(getContext()), 0, 0);
                            view.getViewTreeObserver()
                                .removeOnGlobalLayoutListener(this);
                        }
                    }
                });
        }
    }

    @Override
    public void onDestroy() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY);
        super.onDestroy();
    }

    /**
     * Manually inflate the contentView. You can override for changing the styles
     *
     * @param inflater  layout inflater
     * @param container view group
     * @return inflated view
     */
    protected View inflateContentView(LayoutInflater inflater, @Nullable ViewGroup container) {
        // The two-argument inflate attaches the result to container when container is non-null.
        return inflater.inflate(getLayoutId(), container);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflateContentView(inflater, container);
        // Must come before onViewCreated, whose hooks use the bound views. onDetach unbinds them.
        unbinder = ButterKnife.bind(this, v);
        getDialog()
            .setOnKeyListener(this);
        return v;
    }

    @Override
    public void dismiss() {
        try {
            // If super.dismiss throws, the exception is swallowed and the listener is not
            // notified.
            super.dismiss();
            runDismissListener();
        } catch (Exception e) {
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        lifecycleSubject.onNext(FragmentEvent.ATTACH);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set here because setStyle has to run before the dialog is created. Each
        // dialog also reports a page start under its class name.
        setStyle(STYLE_NORMAL, R.style.DialogStyle);
        IGGAgent.getInstance()
            .onPageStart(getClass()
                .getName());
        L.log("Upload Screen: ----- " + this.getClass()
            .getSimpleName() + " -----");
        lifecycleSubject.onNext(FragmentEvent.CREATE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW);
        // Order: views, view setup, listeners, status-bar padding, then data, so initData runs
        // with listeners already attached.
        initView();
        setupViews(view);
        initListener();
        applyStatusBarPadding(view);
        initData();
    }

    protected abstract void initView();

    protected abstract void initData();

    protected abstract int getLayoutId();

    protected void initListener() {
    }

    protected abstract void setupViews(View view);

    public void showDialog(FragmentManager fragmentManager) {
        show(fragmentManager, "");
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // The flags change even when manager is null, so a call with no manager still marks the
        // dialog as showing.
        isDismissed = false;
        isShowing = true;
        if (manager == null) {
            return;
        }
        // remove existing
        manager.beginTransaction()
            .remove(this)
            .commitAllowingStateLoss();
        // add this fragment
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    public void reportEvent(String des) {
        UpEventUtil.reportEventWithContext(des, getContext());
    }
}
