/*
 * Builds a settlement list item view entirely in code. The constructor installs this instance's
 * notifier, creates the settings object, registers itself as a view-changed listener and loads the
 * day and night icon and background drawables, then restores the previous notifier. The first
 * onFinishInflate inflates the item layout into the view and fires the notifier, so onViewChanged
 * binds the child views to the inherited fields.
 */
package net.daum.android.webtoon.gui.my;

import android.view.View;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.daum.android.webtoon.GlobalSettings_;
import net.daum.android.webtoon.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MySettlementListItemView_
extends MySettlementListItemView implements HasViews, OnViewChangedListener {

    /**
     * Guards inflation so the layout is added only once, even if onFinishInflate runs both from
     * build and from the framework.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

public MySettlementListItemView_(Context context) {
        super(context);
        init_();
    }
    
    /**
     * A view created in code gets no framework inflate callback, so build triggers it itself to
     * inflate the layout and bind the child views.
     */
    public static MySettlementListItemView build(Context context) {
        MySettlementListItemView_ instance = new MySettlementListItemView_( context);
                instance.onFinishInflate();
                return instance;
    	}
    
    
    @Override
    public void onFinishInflate() 
    { 	if(!alreadyInflated_)
    	{
    		alreadyInflated_ = true;
    		inflate(getContext(), R.layout.my_settlement_list_item_view, this);
    		onViewChangedNotifier_.notifyViewChanged(this);
    	}
    	super.onFinishInflate();
    }
  
    private void init_() {
    	
        // While this notifier is installed, the registration below attaches this view to its own
        // notifier; restoring the previous notifier afterwards leaves any enclosing view's
        // notifier in effect.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        
        settings = new GlobalSettings_(getContext()); // pref 생성
		OnViewChangedNotifier.registerOnViewChangedListener(this);
        night_bg_toon_list_background = ContextCompat.getDrawable(getContext(), R.drawable.night_bg_toon_list_background);
        night_ico_my_settlement_use = ContextCompat.getDrawable(getContext(), R.drawable.night_ico_my_settlement_use);
        night_ico_my_settlement_use_end = ContextCompat.getDrawable(getContext(), R.drawable.night_ico_my_settlement_use_end);
        ico_my_settlement_use = ContextCompat.getDrawable(getContext(), R.drawable.ico_my_settlement_use);
        ico_my_settlement_use_end = ContextCompat.getDrawable(getContext(), R.drawable.ico_my_settlement_use_end);
    	OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        
    }
    
	@Override
	public<T extends View> T internalFindViewById(int id) {
	    // findViewById returns null for an id missing from the inflated layout, so the matching
	    // field stays null.
	    return ((T) this.findViewById(id));
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		mySettlemwntListItemViewLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.mySettlemwntListItemViewLayout);
        settlementStatusImageView = (ImageView) hasViews.internalFindViewById(R.id.settlementStatusImageView);
        nameTextView = (TextView) hasViews.internalFindViewById(R.id.nameTextView);
        dateTextView = (TextView) hasViews.internalFindViewById(R.id.dateTextView);
        priceTextView = (TextView) hasViews.internalFindViewById(R.id.priceTextView);
	}
	
}
