/*
 * Attaches the base cabinet fragment to the app's settings, tracker, async processor, layout,
 * arguments and a refresh broadcast across its lifecycle. onCreate puts this fragment's own
 * OnViewChangedNotifier in place while init_ runs, so init_ registers this instance as the view
 * listener, then restores the earlier notifier. onCreateView provides the content view, and
 * onViewCreated fires the notifier so that onViewChanged looks up the views, attaches the list
 * click handler and calls afterViewsCalled. The refresh receiver is registered on the activity in
 * onCreate and unregistered in onDestroy, and FragmentBuilder_ creates instances carrying the
 * myType argument.
 */
package net.daum.android.webtoon.gui.my;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.daum.android.webtoon.GlobalSettings_;
import net.daum.android.webtoon.R;
import net.daum.android.webtoon.common.loader.AsyncProcessor_;
import net.daum.android.webtoon.common.tracker.ActivityTracker_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyCabinetFragment_ extends MyCabinetFragment implements HasViews, OnViewChangedListener {

    /**
     * injectFragmentArguments_ reads MyType under this key, and the builder's myType method writes
     * the same "myType" literal.
     */
    public final static String MY_TYPE_ARG = "myType";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final IntentFilter intentFilter_ = new IntentFilter();
    /**
     * Each broadcast matching intentFilter_ calls onActionCabinetRefresh, for as long as the
     * receiver is registered between onCreate and onDestroy.
     */
    private final BroadcastReceiver onActionCabinetRefreshReceiver_ = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            MyCabinetFragment_.this.onActionCabinetRefresh();
        }
    };
    private View contentView_;
    /**
     * It is cleared in onCreateView and set in onDestroyView, and load() reads it to skip loading
     * once the view is gone; volatile makes a write from one thread visible to reads on another.
     */
    private volatile boolean viewDestroyed_;

    public static MyCabinetFragment_.FragmentBuilder_ builder() {
        return new MyCabinetFragment_.FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier it displaced, which is put back below so an
        // enclosing notifier is left as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so settings, tracker, processor and myType are already
        // set when the superclass's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // The filter receives its action inside init_, which has already run by this point.
        getActivity().registerReceiver(onActionCabinetRefreshReceiver_, intentFilter_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView there is no view, so onViewChanged sets its
        // view fields to null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) (contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the superclass takes precedence, and the layout is inflated only when
        // that view is null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.my_cabinet_fragment, container, false);
        }
        viewDestroyed_ = false;
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping every view reference lets the destroyed hierarchy be released while the
        // fragment itself lives on.
        contentView_ = null;
        noDataLayout = null;
        myListView = null;
        noDataTextView = null;
        viewDestroyed_ = true;
    }

    private void init_(Bundle savedInstanceState) {
        settings = new GlobalSettings_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        night_my_nodata_text_color = ContextCompat.getColor(getActivity(), R.color.night_my_nodata_text_color);
        injectFragmentArguments_();
        activityTracker = ActivityTracker_.getInstance_(getActivity());
        asyncProcessor = AsyncProcessor_.getInstance_(getActivity());
        intentFilter_.addAction("net.daum.adnroid.webtoon.cabinet.refresh");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged with this fragment as the HasViews source.
        onViewChangedNotifier_.notifyViewChanged(this);
    }


    @Override
    public void onViewChanged(HasViews hasViews) {
        noDataLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.noDataLayout));
        myListView = ((ListView) hasViews.internalFindViewById(R.id.myListView));
        noDataTextView = ((TextView) hasViews.internalFindViewById(R.id.noDataTextView));
        if (myListView != null) {
            myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    MyCabinetFragment_.this.myListViewItemClicked(position);
                }
            });
        }
        // afterViewsCalled runs only after all three view fields are assigned and the click
        // listener is attached.
        afterViewsCalled();
    }

    private void injectFragmentArguments_() {
        Bundle args = this.getArguments();
        // With no arguments, or without the key, myType keeps its current value.
        if (((args!= null)&&args.containsKey(MY_TYPE_ARG))) {
            myType = ((MyActivity.MyType) args.getSerializable(MY_TYPE_ARG));
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate, which uses the same activity.
        getActivity().unregisterReceiver(onActionCabinetRefreshReceiver_);
        super.onDestroy();
    }

    @Override
    protected void load() {
        if (viewDestroyed_) {
            return ;
        }
        super.load();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, MyCabinetFragment>
    {


        @Override
        public MyCabinetFragment build() {
            // The subclass is built so the lifecycle overrides above apply; the caller receives it
            // typed as MyCabinetFragment.
            MyCabinetFragment_ fragment_ = new MyCabinetFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ myType(MyActivity.MyType myType) {
            args.putSerializable("myType", myType);
            return this;
        }

    }

}
