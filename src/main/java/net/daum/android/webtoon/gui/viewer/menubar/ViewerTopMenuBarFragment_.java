/*
 * Concrete subclass that does the wiring the annotations on ViewerTopMenuBarFragment ask for.
 * onCreate fills the preferences, string arrays and helper beans. onCreateView keeps the inflated
 * root. onViewCreated looks up each view by id, attaches click listeners and calls init.
 * onDestroyView clears those references again. The listener registered in onCreate is reached only
 * through onViewCreated, so lookups happen once per created view. Instances come from builder(),
 * which passes the fragment arguments.
 */
package net.daum.android.webtoon.gui.viewer.menubar;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import net.daum.android.webtoon.GlobalSettings_;
import net.daum.android.webtoon.R;
import net.daum.android.webtoon.common.loader.AsyncProcessor_;
import net.daum.android.webtoon.util.PreventMultiClickUtils_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ViewerTopMenuBarFragment_
        extends ViewerTopMenuBarFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Root used by internalFindViewById; null before onCreateView and after onDestroyView.
     */
    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this fragment's notifier as the current one, so the
        // registerOnViewChangedListener call inside init_ attaches to it. The previous notifier is
        // restored afterwards so other registrations are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // With no content view every lookup yields null, so the view fields stay null and the base
        // class null checks skip their work.
        return ((T) ((contentView_ == null) ? null : contentView_.findViewById(id)));
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the root chosen by the base class (night or day layout) for id lookups.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Drops every view reference so the destroyed views are not held. Base methods then see
        // null and do nothing until the next onViewChanged.
        super.onDestroyView();
        contentView_ = null;
        viewerTopMenuLayout = null;
        titleTextView = null;
        addAllChattingButton = null;
        viewerTypeToggleButton = null;
        shareButton = null;
        runButton = null;
        settingButton = null;
    }

    private void init_(Bundle savedInstanceState) {
        // getActivity is non-null here because onCreate runs after the fragment is attached.
        Resources resources_ = getActivity().getResources();
        settings = new GlobalSettings_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        bookmarkCreateStrings = resources_.getStringArray(R.array.bookmarkCreateStrings);
        runModeToggleMessages = resources_.getStringArray(R.array.runModeToggleMessages);
        // Helper beans are obtained per activity through getInstance_.
        asyncProcessor = AsyncProcessor_.getInstance_(getActivity());
        preventMultiClickUtils = PreventMultiClickUtils_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must follow super.onViewCreated; this triggers onViewChanged, which fills the view
        // fields.
        onViewChangedNotifier_.notifyViewChanged(this);
    }


    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup may return null when the layout lacks that id; the matching listener is then
        // skipped.
        viewerTopMenuLayout = (LinearLayout) hasViews.internalFindViewById(R.id.viewerTopMenuLayout);
        titleTextView = (Button) hasViews.internalFindViewById(R.id.titleTextView);
        addAllChattingButton = (ToggleButton) hasViews.internalFindViewById(R.id.addAllChattingButton);
        viewerTypeToggleButton = (ToggleButton) hasViews.internalFindViewById(R.id.viewerTypeToggleButton);
        shareButton = (Button) hasViews.internalFindViewById(R.id.shareButton);
        runButton = (ToggleButton) hasViews.internalFindViewById(R.id.runButton);
        settingButton = (ToggleButton) hasViews.internalFindViewById(R.id.settingButton);
        if (runButton != null) {
            runButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ViewerTopMenuBarFragment_.this.runButtonClicked();
                }
            });
        }
        if (titleTextView != null) {
            titleTextView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ViewerTopMenuBarFragment_.this.titleTextViewClicked();
                }
            });
        }
        if (viewerTypeToggleButton != null) {
            viewerTypeToggleButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ViewerTopMenuBarFragment_.this.viewerTypeToggleButtonClicked();
                }
            });
        }
        if (shareButton != null) {
            shareButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ViewerTopMenuBarFragment_.this.shareButtonClicked();
                }
            });
        }
        if (addAllChattingButton != null) {
            addAllChattingButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ViewerTopMenuBarFragment_.this.addAllChattingButtonClicked();
                }
            });
        }
        if (settingButton != null) {
            settingButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ViewerTopMenuBarFragment_.this.settingButtonClicked();
                }
            });
        }
        // Called last, after every field is set, because it reads viewerTopMenuLayout.
        init();
    }

    /**
     * Builds the concrete subclass while returning the base type, so callers get the wired
     * fragment.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, ViewerTopMenuBarFragment> {

        @Override
        public ViewerTopMenuBarFragment build() {
            ViewerTopMenuBarFragment_ fragment_ = new ViewerTopMenuBarFragment_();
            // args holds whatever the builder collected, and it becomes the fragment's arguments
            // bundle.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
