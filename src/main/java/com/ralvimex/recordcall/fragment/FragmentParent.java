package com.ralvimex.recordcall.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Base of the list fragments: tells them when their page is shown or left.
 */
public abstract class FragmentParent extends Fragment implements View.OnClickListener {

    /**
     * This may be called before the fragment's view exists, so the callbacks in subclasses must
     * not rely on it.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    protected abstract void onVisible();

    protected abstract void onInvisible();
}
