/*
 * Base dialog fragment that inflates the subclass layout, binds its views with ButterKnife and
 * sends each lifecycle step into a BehaviorSubject of FragmentEvent values. Once the view exists,
 * onViewCreated calls initViews, setupView and initData in that order. show removes any earlier
 * add of this instance before adding it again, allowing state loss.
 */
package com.pelrivik.android.base;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.trello.rxlifecycle3.android.FragmentEvent;

import io.reactivex.subjects.BehaviorSubject;

public abstract class BaseDialog extends DialogFragment implements DialogInterface.OnKeyListener {

    Unbinder unbinder;

    /**
     * As a BehaviorSubject it replays the latest event to a new subscriber; start-type steps are
     * emitted after the super call and teardown steps before it.
     */
    private final BehaviorSubject<FragmentEvent> lifecycleSubject = BehaviorSubject.create();

    /**
     * Both flags are reset by every show call, isDismissed to false and isShowRequested to true.
     */
    boolean isDismissed;
    boolean isShowRequested;

    @Override
    public void onResume() {
        super.onResume();
        this.lifecycleSubject.onNext(FragmentEvent.RESUME);
    }

    @Override
    public void onPause() {
        this.lifecycleSubject.onNext(FragmentEvent.PAUSE);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        this.lifecycleSubject.onNext(FragmentEvent.DESTROY);
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(getLayoutId(), container);
        unbinder = ButterKnife.bind(this, contentView);
        // Makes this class the dialog's key listener; onKey itself must come from subclasses,
        // since this abstract class does not implement it.
        getDialog().setOnKeyListener(this);
        return contentView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.lifecycleSubject.onNext(FragmentEvent.ATTACH);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate, before the dialog is built, so R.style.DialogTheme applies
        // to it.
        this.setStyle(STYLE_NORMAL, R.style.DialogTheme);
        this.lifecycleSubject.onNext(FragmentEvent.CREATE);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW);
        initViews();
        setupView(view);
        initData();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // A null manager returns at once, without touching either flag.
        if (manager == null) return;
        try {
            isDismissed = false;
            isShowRequested = true;
            // Removing this fragment first, in its own transaction, keeps a repeat call from
            // adding the same instance twice; an exception from either commit is printed and
            // swallowed.
            manager.beginTransaction().remove(this).commit();
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void initData();

    protected abstract void setupView(View view);

    @Override
    public void onDetach() {
        this.lifecycleSubject.onNext(FragmentEvent.DETACH);
        super.onDetach();
        // Unbinds after super.onDetach and clears the reference, so a second detach does not
        // unbind again.
        if (unbinder != null) {
            unbinder.unbind();
        }

        unbinder = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        this.lifecycleSubject.onNext(FragmentEvent.START);
    }

    @Override
    public void onStop() {
        this.lifecycleSubject.onNext(FragmentEvent.STOP);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        this.lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);
        super.onDestroyView();
    }

}
