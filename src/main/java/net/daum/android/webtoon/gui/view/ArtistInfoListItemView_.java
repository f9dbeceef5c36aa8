/*
 * Subclass of ArtistInfoListItemView that inflates its layout, binds its views, string resources
 * and helper bean, and wires the button clicks. Each constructor calls init_, which makes this
 * view's notifier the current one, loads the three title strings and the PreventMultiClickUtils_
 * instance, and registers this view as the listener before restoring the previous notifier.
 * onFinishInflate inflates the layout once and notifies, which calls onViewChanged to look up each
 * view by id and attach click listeners to the five buttons. The build methods construct an
 * instance and call onFinishInflate themselves. setButtonState is overridden to post the parent's
 * call to the UI thread.
 */
package net.daum.android.webtoon.gui.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import net.daum.android.webtoon.R;
import net.daum.android.webtoon.util.PreventMultiClickUtils_;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ArtistInfoListItemView_
    extends ArtistInfoListItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards onFinishInflate so the layout is inflated into this view only once, even if both
     * build and the framework call it.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ArtistInfoListItemView_(Context context) {
        super(context);
        init_();
    }

    public ArtistInfoListItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ArtistInfoListItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Code should use build rather than the constructor: build calls onFinishInflate, so the
     * layout exists and the fields are bound before bind is called.
     */
    public static ArtistInfoListItemView build(Context context) {
        ArtistInfoListItemView_ instance = new ArtistInfoListItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflates with this view as the root, so the layout's children are added to it.
            inflate(getContext(), R.layout.view_info_dialog_fragment_artist_info_list_item_view, this);
            // Triggers onViewChanged, which fills the view fields; until then they are null.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // This view's notifier is swapped in first so that the registerOnViewChangedListener call
        // below attaches to it. The previous notifier is restored at the end so any other view
        // under construction keeps its own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        Resources resources_ = getContext().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        view_infoDialog_story_title = resources_.getString(R.string.view_infoDialog_story_title);
        view_infoDialog_picture_title = resources_.getString(R.string.view_infoDialog_picture_title);
        view_infoDialog_storyAndPicture_title = resources_.getString(R.string.view_infoDialog_storyAndPicture_title);
        reventMultiClickUtils = PreventMultiClickUtils_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ArtistInfoListItemView build(Context context, AttributeSet attrs) {
        ArtistInfoListItemView_ instance = new ArtistInfoListItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ArtistInfoListItemView build(Context context, AttributeSet attrs, int defStyle) {
        ArtistInfoListItemView_ instance = new ArtistInfoListItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so the caller's type must match the view with that id, or a
        // ClassCastException occurs where the result is used.
        return ((T) this.findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is looked up in this view by id, and an id missing from the layout leaves its
        // field null.
        artistNameTextView = ((TextView) hasViews.internalFindViewById(R.id.artistNameTextView));
        artistTypeTextView = ((TextView) hasViews.internalFindViewById(R.id.artistTypeTextView));
        artistTwitterButton = ((ImageButton) hasViews.internalFindViewById(R.id.artistTwitterButton));
        artistFacebookButton = ((ImageButton) hasViews.internalFindViewById(R.id.artistFacebookButton));
        artistBlogButton = ((ImageButton) hasViews.internalFindViewById(R.id.artistBlogButton));
        artistCafeButton = ((ImageButton) hasViews.internalFindViewById(R.id.artistCafeButton));
        artistMailButton = ((ImageButton) hasViews.internalFindViewById(R.id.artistMailButton));
        {
            View view = hasViews.internalFindViewById(R.id.artistTwitterButton);
            // A click listener is attached only when the button exists; each one forwards to the
            // matching handler in ArtistInfoListItemView.
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ArtistInfoListItemView_.this.artistTwitterButtonClicked();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.artistFacebookButton);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ArtistInfoListItemView_.this.artistFacebookButtonClicked();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.artistBlogButton);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ArtistInfoListItemView_.this.artistBlogButtonClicked();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.artistCafeButton);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ArtistInfoListItemView_.this.artistCafeButtonClicked();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.artistMailButton);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ArtistInfoListItemView_.this.artistMailButtonClicked();
                    }

                }
                );
            }
        }
    }

    @Override
    protected void setButtonState(final ImageButton button, final boolean isEnable) {
        // Posts the parent's setButtonState to the UI thread with no delay and an empty id. The
        // parameters are final so the Runnable can capture them.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ArtistInfoListItemView_.super.setButtonState(button, isEnable);
            }

        }
        , 0);
    }

}
