/*
 * Extends ViewerBottomMenuBarFragment to fill in its dependencies, bind its view fields and route
 * view events to the parent's handler methods. onCreate makes this instance's notifier current so
 * init_ can register the fragment as a listener on it, then restores the previous notifier.
 * onCreateView caches the root view, and onViewCreated fires the notifier, which calls
 * onViewChanged. That method looks up each view by id under the cached root, attaches click and
 * seek-bar listeners, and then calls init(). onDestroyView drops every view reference, and
 * FragmentBuilder_ creates instances with their arguments attached.
 */
package net.daum.android.webtoon.gui.viewer.menubar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import net.daum.android.webtoon.GlobalSettings_;
import net.daum.android.webtoon.R;
import net.daum.android.webtoon.util.PreventMultiClickUtils_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ViewerBottomMenuBarFragment_ extends ViewerBottomMenuBarFragment implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this instance; listeners registered while it is the current static
     * notifier are called when notifyViewChanged runs in onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view returned by the parent's onCreateView. It is null before creation and after
     * onDestroyView, and internalFindViewById returns null during those times.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener in init_ targets whichever notifier is current, so this
        // instance's notifier must be current while init_ runs. The previous notifier is restored
        // afterwards, so registrations made elsewhere go to their own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so settings and preventMultiClickUtils are already set when
        // the parent's onCreate uses them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Yields null for any id when no view exists or the id is absent. onViewChanged checks
        // each looked-up view for null before attaching a listener.
        return ((T) (((contentView_ == null)?null:contentView_.findViewById(id))));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // The parent tears down first; after that every cached view reference is cleared so the
        // destroyed hierarchy is not held. onViewChanged binds them again when the view is
        // recreated.
        super.onDestroyView();
        contentView_ = null;
        viewerBottomMenuLayout = null;
        scrapLayer = null;
        scrapButton = null;
        commentButton = null;
        commentCountTextView = null;
        prevButtonLayer = null;
        prevButton = null;
        prevButtonMulti = null;
        nextButtonLayer = null;
        nextButton = null;
        nextButtonMulti = null;
        pageSeekBarLayout = null;
        currentPageTextView = null;
        maxPageTextView = null;
        pageSeekBar = null;
        goToTopButton = null;
        viewerBottomMenuSeekBarBorder = null;
        viewerBottomMenuBarBorder = null;
        pageProgress = null;
        currentPage = null;
        maxPage = null;
        viewerSettingLayer = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Settings and the multi-click helper both come from the host activity, so init_ must run
        // after the fragment is attached.
        settings = new GlobalSettings_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        preventMultiClickUtils = PreventMultiClickUtils_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The parent's onViewCreated runs before the view fields are bound and before init() is
        // called. Code there sees the fields as null on a first creation, or cleared after
        // onDestroyView.
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }


    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast must match the view type declared in the layout, or a ClassCastException is
        // thrown. An id missing from the layout leaves its field null.
        viewerBottomMenuLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.viewerBottomMenuLayout));
        scrapLayer = ((RelativeLayout) hasViews.internalFindViewById(R.id.scrapLayer));
        scrapButton = ((Button) hasViews.internalFindViewById(R.id.scrapButton));
        commentButton = ((Button) hasViews.internalFindViewById(R.id.commentButton));
        commentCountTextView = ((TextView) hasViews.internalFindViewById(R.id.commentCountTextView));
        prevButtonLayer = ((RelativeLayout) hasViews.internalFindViewById(R.id.prevButtonLayer));
        prevButton = ((Button) hasViews.internalFindViewById(R.id.prevButton));
        prevButtonMulti = ((Button) hasViews.internalFindViewById(R.id.prevButtonMulti));
        nextButtonLayer = ((RelativeLayout) hasViews.internalFindViewById(R.id.nextButtonLayer));
        nextButton = ((Button) hasViews.internalFindViewById(R.id.nextButton));
        nextButtonMulti = ((Button) hasViews.internalFindViewById(R.id.nextButtonMulti));
        pageSeekBarLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.pageSeekBarLayout));
        currentPageTextView = ((TextView) hasViews.internalFindViewById(R.id.currentPageTextView));
        maxPageTextView = ((TextView) hasViews.internalFindViewById(R.id.maxPageTextView));
        pageSeekBar = ((SeekBar) hasViews.internalFindViewById(R.id.pageSeekBar));
        goToTopButton = ((Button) hasViews.internalFindViewById(R.id.goToTopButton));
        // The two border views are assigned without a cast; the generic return type is inferred
        // from the field.
        viewerBottomMenuSeekBarBorder = hasViews.internalFindViewById(R.id.viewerBottomMenuSeekBarBorder);
        viewerBottomMenuBarBorder = hasViews.internalFindViewById(R.id.viewerBottomMenuBarBorder);
        pageProgress = ((LinearLayout) hasViews.internalFindViewById(R.id.pageProgress));
        currentPage = ((TextView) hasViews.internalFindViewById(R.id.currentPage));
        maxPage = ((TextView) hasViews.internalFindViewById(R.id.maxPage));
        viewerSettingLayer = ((RelativeLayout) hasViews.internalFindViewById(R.id.viewerSettingLayer));
        // commentButtonLayer is only needed to attach its click listener, so it stays a local
        // variable.
        View commentButtonLayer = hasViews.internalFindViewById(R.id.commentButtonLayer);
        if (scrapButton!= null) {
            scrapButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ViewerBottomMenuBarFragment_.this.scrapButtonClicked();
                }

            }
            );
        }
        if (scrapLayer!= null) {
            scrapLayer.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ViewerBottomMenuBarFragment_.this.scrapLayerClicked();
                }

            }
            );
        }
        if (commentButton!= null) {
            commentButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ViewerBottomMenuBarFragment_.this.commentButtonClicked();
                }

            }
            );
        }
        if (commentButtonLayer!= null) {
            commentButtonLayer.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ViewerBottomMenuBarFragment_.this.commentButtonLayerClicked();
                }

            }
            );
        }
        if (prevButton!= null) {
            prevButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ViewerBottomMenuBarFragment_.this.prevButtonClicked();
                }

            }
            );
        }
        if (prevButtonLayer!= null) {
            prevButtonLayer.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ViewerBottomMenuBarFragment_.this.prevButtonLayerClicked();
                }

            }
            );
        }
        if (prevButtonMulti!= null) {
            prevButtonMulti.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ViewerBottomMenuBarFragment_.this.prevButtonMultiClicked();
                }

            }
            );
        }
        if (nextButton!= null) {
            nextButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ViewerBottomMenuBarFragment_.this.nextButtonClicked();
                }

            }
            );
        }
        if (nextButtonLayer!= null) {
            nextButtonLayer.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ViewerBottomMenuBarFragment_.this.nextButtonLayerClicked();
                }

            }
            );
        }
        if (nextButtonMulti!= null) {
            nextButtonMulti.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ViewerBottomMenuBarFragment_.this.nextButtonMultiClicked();
                }

            }
            );
        }
        if (goToTopButton!= null) {
            goToTopButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ViewerBottomMenuBarFragment_.this.goToTopButtonClicked();
                }

            }
            );
        }
        if (pageSeekBar!= null) {
            // The fromUser flag is dropped, so onProgressChange receives changes made by the user
            // and changes set in code alike.
            pageSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {


                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    ViewerBottomMenuBarFragment_.this.onProgressChange(seekBar, progress);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    ViewerBottomMenuBarFragment_.this.pageSeekBarTouchStart();
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    ViewerBottomMenuBarFragment_.this.pageSeekBarTouchStop();
                }

            }
            );
        }
        // init() is called last, after all fields are bound and all listeners are attached.
        init();
    }

    /**
     * Creates this subclass rather than the base class, so fragments built here get the binding
     * above.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ViewerBottomMenuBarFragment>
    {


        @Override
        public ViewerBottomMenuBarFragment build() {
            ViewerBottomMenuBarFragment_ fragment = new ViewerBottomMenuBarFragment_();
            // args holds whatever the inherited builder methods collected, and it becomes the
            // fragment's argument bundle.
            fragment.setArguments(args);
            return fragment;
        }

    }

}
