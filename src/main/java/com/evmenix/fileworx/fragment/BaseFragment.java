/*
 * Abstract base for fragments. After the view is created it runs trackScreen, initializeComponent
 * and initToolbar, in that order. It also debounces clicks.
 */
package com.evmenix.fileworx.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evmenix.fileworx.util.Constants;
import com.evmenix.fileworx.util.Utils;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    /**
     * Elapsed-realtime timestamp, in milliseconds, of the last click that passed the interval
     * check.
     */
    private long mLastClickTime = 0;

    protected abstract void initializeComponent(View view);

    protected abstract void initToolbar();

    protected abstract void trackScreen();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        trackScreen();
        initializeComponent(view);
        initToolbar();
    }

    @Override
    public void onClick(View view) {
        Utils.hideSoftKeyBoard(getActivity(), view);
        // The keyboard is hidden on every click. A click within MAX_CLICK_INTERVAL milliseconds of
        // the last accepted one returns early and does not move the timestamp.
        if (SystemClock.elapsedRealtime() - mLastClickTime < Constants.MAX_CLICK_INTERVAL) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

    }
}
