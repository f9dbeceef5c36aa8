package net.daum.mf.browser;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A fragment holding one BrowserView, for layouts that declare the browser as a fragment. The view
 * follows the fragment's resume and pause, and is destroyed with the fragment's view.
 */
public class BrowserViewFragment extends Fragment {
    private BrowserView browserView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        browserView = new BrowserView(inflater.getContext());
        return browserView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (browserView != null) {
            browserView.onResume();
        }
    }

    @Override
    public void onPause() {
        if (browserView != null) {
            browserView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        if (browserView != null) {
            browserView.destroy();
            browserView = null;
        }
        super.onDestroyView();
    }

    /** null before the fragment's view is made and after it is destroyed. */
    public BrowserView getBrowserView() {
        return browserView;
    }
}
