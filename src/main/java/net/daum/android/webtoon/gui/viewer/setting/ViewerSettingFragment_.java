/*
 * Subclass that fills in the annotated parts of ViewerSettingFragment. It creates the preference
 * wrapper in onCreate, keeps the inflated root view, looks up every bound view by id once the view
 * is created, and wires taps and seek-bar changes to the base class handlers. onCreate registers
 * this fragment with a private OnViewChangedNotifier, and onViewCreated fires that notifier, which
 * calls onViewChanged. onDestroyView clears the root and every view field, so the base class sees
 * nulls between view lifetimes. A nested builder creates instances with arguments.
 */
package net.daum.android.webtoon.gui.viewer.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.ToggleButton;

import net.daum.android.webtoon.GlobalSettings_;
import net.daum.android.webtoon.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ViewerSettingFragment_
    extends ViewerSettingFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Root returned by onCreateView; internalFindViewById searches only within it.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped so that registerOnViewChangedListener in init_ attaches
        // this fragment to its own notifier. The previous one is restored afterwards, so the swap
        // lasts only for this call.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ builds settings from getActivity(), which is already set because onCreate follows
        // attachment in the fragment lifecycle.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Null before onCreateView and after onDestroyView, so lookups then give null fields
        // rather than throwing.
        if (contentView_ == null) {
            return null;
        }
        return ((T) (contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class picks the night or day layout; the result is kept for later lookups.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clearing the fields lets the destroyed view hierarchy be released. Base methods called
        // later see null views, and their catch blocks absorb the failure.
        super.onDestroyView();
        contentView_ = null;
        this.scalableLayout = null;
        this.autoScrollLayout = null;
        this.savePositionLayout = null;
        this.vibrationLayout = null;
        this.soundLayout = null;
        this.scalableToggleButton = null;
        this.autoScrollToggleButton = null;
        this.savePositionToggleButton = null;
        this.vibrationToggleButton = null;
        this.soundToggleButton = null;
        this.dimSeekBar = null;
    }

    private void init_(Bundle savedInstanceState) {
        this.settings = new GlobalSettings_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires the notifier registered in onCreate, which calls onViewChanged with this fragment
        // as the view source.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ViewerSettingFragment_.FragmentBuilder_ builder() {
        return new ViewerSettingFragment_.FragmentBuilder_();
    }


    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup returns null when the id is missing from the inflated layout, and listeners
        // are attached only to views that were found.
        scalableLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.scalableLayout));
        autoScrollLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.autoScrollLayout));
        savePositionLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.savePositionLayout));
        vibrationLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.vibrationLayout));
        soundLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.soundLayout));
        scalableToggleButton = ((ToggleButton) hasViews.internalFindViewById(R.id.scalableToggleButton));
        autoScrollToggleButton = ((ToggleButton) hasViews.internalFindViewById(R.id.autoScrollToggleButton));
        savePositionToggleButton = ((ToggleButton) hasViews.internalFindViewById(R.id.savePositionToggleButton));
        vibrationToggleButton = ((ToggleButton) hasViews.internalFindViewById(R.id.vibrationToggleButton));
        soundToggleButton = ((ToggleButton) hasViews.internalFindViewById(R.id.soundToggleButton));
        dimSeekBar = ((SeekBar) hasViews.internalFindViewById(R.id.dimSeekBar));
        // dimLayout has no field; it is looked up only to attach the no-op click handler.
        View view_dimLayout = hasViews.internalFindViewById(R.id.dimLayout);
        if (scalableLayout != null) {
            scalableLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ViewerSettingFragment_.this.scalableLayoutClicked();
                }

            });
        }
        if (autoScrollLayout != null) {
            autoScrollLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ViewerSettingFragment_.this.autoScrollLayoutClicked();
                }

            });
        }
        if (savePositionLayout != null) {
            savePositionLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ViewerSettingFragment_.this.savePositionLayoutClicked();
                }

            });
        }
        if (vibrationLayout != null) {
            vibrationLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ViewerSettingFragment_.this.vibrationLayoutClicked();
                }

            });
        }
        if (soundLayout != null) {
            soundLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ViewerSettingFragment_.this.soundLayoutClicked();
                }

            });
        }
        if (view_dimLayout!= null) {
            view_dimLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ViewerSettingFragment_.this.dimLayoutClicked();
                }

            });
        }
        if (dimSeekBar!= null) {
            dimSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {


                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Every progress change is forwarded regardless of fromUser, so programmatic
                    // setProgress calls also reach onProgressChange.
                    ViewerSettingFragment_.this.onProgressChange(progress);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }

            });
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ViewerSettingFragment_.FragmentBuilder_, ViewerSettingFragment>
    {


        @Override
        public ViewerSettingFragment build() {
            // Creates the subclass rather than the base type, so the view binding and listeners
            // above apply; args holds the arguments collected by the builder.
            ViewerSettingFragment_ fragment_ = new ViewerSettingFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
