/*
 * Completes MyCabinetEditListItemView at run time. The constructor fills the settings, the
 * night-mode resources and the helper beans, and build then inflates the row layout once, looks up
 * the child views and hooks the delete button to deleteButtonClicked. Calls run in the order
 * constructor, init_, then the onFinishInflate call in build, which inflates and notifies
 * onViewChanged. bind must run only after that, since it uses the looked-up views.
 */
package net.daum.android.webtoon.gui.my;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.daum.android.webtoon.GlobalSettings_;
import net.daum.android.webtoon.R;
import net.daum.android.webtoon.common.listener.DaumLoginListener_;
import net.daum.android.webtoon.common.loader.AsyncProcessor_;
import net.daum.android.webtoon.service.PushService_;
import net.daum.android.webtoon.util.PreventMultiClickUtils_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyCabinetEditListItemView_
    extends MyCabinetEditListItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps the layout from being inflated twice when onFinishInflate is reached both from build
     * and from the framework.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MyCabinetEditListItemView_(Context context) {
        super(context);
        init_();
    }

    /**
     * A row made in code is not inflated from XML, so build calls onFinishInflate itself to load
     * the layout and look up the views.
     */
    public static MyCabinetEditListItemView build(Context context) {
        MyCabinetEditListItemView_ instance = new MyCabinetEditListItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.my_cabinet_edit_list_item_view, this);
            // Notifying calls onViewChanged on this instance, which assigns every view field.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this instance's notifier so the listener registered below attaches to it, then
        // restores the previous notifier at the end so other objects being set up are not
        // affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        settings = new GlobalSettings_(getContext());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        night_bg_toon_list_background = ContextCompat.getDrawable(getContext(), R.drawable.night_bg_toon_list_background);
        night_list_item_view_text_color = ContextCompat.getColor(getContext(), R.color.night_list_item_view_text_color);
        reventMultiClickUtils = PreventMultiClickUtils_.getInstance_(getContext());
        pushService = PushService_.getInstance_(getContext());
        asyncProcessor = AsyncProcessor_.getInstance_(getContext());
        daumLoginListener = DaumLoginListener_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast; a wrong pairing of id and view type fails at the caller's cast, not
        // here.
        return ((T) this.findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        thumbnailImageView = (ImageView) hasViews.internalFindViewById(R.id.thumbnailImageView);
        titleTextView = (TextView) hasViews.internalFindViewById(R.id.titleTextView);
        scoreTextView = (TextView) hasViews.internalFindViewById(R.id.scoreTextView);
        ratingBar = (RatingBar) hasViews.internalFindViewById(R.id.ratingBar);
        artistsTextView = (TextView) hasViews.internalFindViewById(R.id.artistsTextView);
        adultlImageView = (ImageView) hasViews.internalFindViewById(R.id.adultlImageView);
        myListItemViewLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.myListItemViewLayout);
        deleteButton = (Button) hasViews.internalFindViewById(R.id.deleteButton);
        // The click hook is added only when the layout contains a delete button; without one,
        // deleteButtonClicked is never reached.
        if (deleteButton!= null) {
            deleteButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    MyCabinetEditListItemView_.this.deleteButtonClicked();
                }

            });
        }
    }

}
