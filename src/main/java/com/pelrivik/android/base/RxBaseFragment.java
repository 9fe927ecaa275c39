package com.pelrivik.android.base;

import com.trello.rxlifecycle3.components.support.RxFragment;

/**
 * The base fragment that RxBaseActivity keeps in its fragment stack.
 */
public abstract class RxBaseFragment extends RxFragment implements IBaseFragment {

    /**
     * True when the fragment consumed the back press; false lets the activity handle it.
     */
    public boolean onBackPressed() {
        // False by default, so the activity handles the back press unless a subclass overrides
        // this.
        return false;
    }
}
