/*
 * Shows the user's cabinet list in edit mode inside MyActivity. onCreate casts the host activity
 * and builds the list adapter. onActivityCreated calls load, which fetches the cabinets through
 * AsyncProcessor, refills the adapter, and switches between the list and the no-data layout,
 * setting the host's delete-all button to match. afterViewsCalled applies night colors and swaps
 * the host's delete button for the end-edit button. Each load also records a footprint and a
 * page-tracking event under the URI from getUriString.
 */
package net.daum.android.webtoon.gui.my;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.daum.android.webtoon.GlobalSettings_;
import net.daum.android.webtoon.R;
import net.daum.android.webtoon.common.adapter.ArrayListItemAdapter;
import net.daum.android.webtoon.common.itemview.ItemViewBuilder;
import net.daum.android.webtoon.common.loader.AsyncProcessor;
import net.daum.android.webtoon.common.tracker.ActivityTracker;
import net.daum.android.webtoon.common.tracker.UriGetter;
import net.daum.android.webtoon.model.Cabinet;
import net.daum.android.webtoon.model.Model;
import net.daum.android.webtoon.model.My;
import net.daum.mf.tiara.TiaraEventTrackParamsBuilder;
import net.daum.mf.tiara.TiaraManager;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.IgnoreWhen;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EFragment(R.layout.my_cabinet_edit_fragment) 
public class MyCabinetEditFragment
    extends Fragment
    implements UriGetter
{

    public final static String FRAGMENT_TAG = "MyCabinetEditFragment";
    private final static Logger logger = LoggerFactory.getLogger(MyCabinetEditFragment.class);
    /**
     * getUriString fills the placeholder with cabinet/edit.
     */
    private final static String URI_PATTERN = "daumwebtoon://my/%s";
    /**
     * Set in onCreate by casting the host, so the fragment must be attached to a MyActivity or
     * that cast throws ClassCastException.
     */
    private MyActivity myActivity;
    /**
     * Created once in onCreate; each load clears and refills this same adapter before setting it
     * on the list.
     */
    private ArrayListItemAdapter<Cabinet, MyCabinetEditListItemView> myCabinetEditListItemAdapter;
    @ColorRes
    protected int night_my_nodata_text_color;
    @ViewById
    protected RelativeLayout noDataLayout;
    @ViewById
    protected TextView noDataTextView;
    @ViewById
    protected ListView myListView;
    @Bean
    protected AsyncProcessor asyncProcessor;
    @Pref
    protected GlobalSettings_ settings;
    @Bean
    protected ActivityTracker activityTracker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity activity = getActivity();
        myActivity = ((MyActivity) activity);
        // Each row is a MyCabinetEditListItemView built through MyCabinetEditListItemView_.build.
        myCabinetEditListItemAdapter = new ArrayListItemAdapter<Cabinet, MyCabinetEditListItemView>(myActivity, android.R.id.list, new ItemViewBuilder<MyCabinetEditListItemView>() {


            @Override
            public MyCabinetEditListItemView build(Context context) {
                return MyCabinetEditListItemView_.build(context);
            }

        }
        );
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading starts here, once the host activity has been created, because AsyncProcessor.run
        // is given myActivity.
        load();
    }

    private void setNightMode() {
        noDataTextView.setTextColor(night_my_nodata_text_color);
    }

    @AfterViews
    protected void afterViewsCalled() {
        if (settings.usingNightMode().get()) {
            setNightMode();
        }
        // The two header changes are wrapped separately, so an exception on one button, such as a
        // null field if the host's views are not bound yet, is logged without skipping the other.
        try {
            if (myActivity.deleteButton .isShown()) {
                myActivity.deleteButton.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            logger.error("MyCabinetEditFragment Error : ", e);
        }
        try {
            if (!myActivity.endEditButton.isShown()) {
                myActivity.endEditButton.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            logger.error("MyCabinetEditFragment Error : ", e);
        }
    }

    /**
     * Not executed once the fragment's view has been destroyed, so the callbacks below do not
     * touch views of a dead fragment.
     */
    @IgnoreWhen(IgnoreWhen.State.VIEW_DESTROYED)
    protected void load() {
        asyncProcessor.run(myActivity, true, false, new AsyncProcessor.DoInBackgroundCallback<Model<My>>() {


            @Override
            public Model<My> doSomethingWhenCalledBack(Object... parameters)
                throws Throwable {
                // Runs inside AsyncProcessor's background step; its result arrives in the
                // callbacks as modelList.
                return My.findMyCabinets();
            }

        }
        , null, new AsyncProcessor.OnPostExecuteCallback<Model<My>>() {


            @Override
            public void doSomethingWhenCalledBack(net.daum.android.webtoon.common.loader.AsyncProcessor.AsyncProcess<Model<My>> task, Model<My> modelList, Throwable lastOccurredException) {
                // Null checks are needed because the host or its button may be gone by the time
                // this callback runs.
                if ((myActivity!= null)&&(myActivity.deleteAllButton!= null)) {
                    myActivity.deleteAllButton.setVisibility(View.GONE);
                }
            }

        }
        , new AsyncProcessor.OnPostExecuteCallback<Model<My>>() {


            @Override
            public void doSomethingWhenCalledBack(net.daum.android.webtoon.common.loader.AsyncProcessor.AsyncProcess<Model<My>> task, Model<My> modelList, Throwable lastOccurredException) {
                // A null modelList or data throws here and falls into the catch, which empties the
                // adapter and shows the no-data layout.
                try {
                    myCabinetEditListItemAdapter.clear();
                    myCabinetEditListItemAdapter.addAll(modelList.data.cabinets);
                    myListView.bringToFront();
                    // Zero cabinets hides delete-all and the list and shows the no-data layout;
                    // for example, 3 cabinets shows the list with delete-all visible.
                    if (modelList.data.cabinets.size() == 0) {
                        myActivity.deleteAllButton.setVisibility(View.GONE);
                        noDataLayout.setVisibility(View.VISIBLE);
                        myListView.setVisibility(View.GONE);
                    } else {
                        myActivity.deleteAllButton.setVisibility(View.VISIBLE);
                        noDataLayout.setVisibility(View.GONE);
                        myListView.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    logger.error(e.getMessage());
                    if (myCabinetEditListItemAdapter!= null) {
                        myCabinetEditListItemAdapter.clear();
                    }
                    if (noDataLayout!= null) {
                        noDataLayout.setVisibility(View.VISIBLE);
                    }
                    if (myListView!= null) {
                        myListView.setVisibility(View.GONE);
                    }
                }
                // Placed after both the normal path and the catch, so the list view gets the
                // adapter, filled or cleared, whenever the view exists.
                if (myListView!= null) {
                    myListView.setAdapter(myCabinetEditListItemAdapter);
                }
            }

        }
        , null, null, null, null, new Object());
        // Called from load itself rather than from the callbacks, so tracking does not depend on
        // the result of the fetch.
        requestLogData();
    }

    @Override
    public String getUriString() {
        return String.format(URI_PATTERN, "cabinet/edit");
    }

    private void requestLogData() {
        activityTracker.addFootprint(this);
        try {
            // Page event tagged MAIN with this fragment's URI and the host's page id; an exception
            // here is logged instead of being thrown back into load.
            TiaraEventTrackParamsBuilder tiaraEventTrackParamsBuilder = TiaraEventTrackParamsBuilder.createPageParamBuilder("MAIN", getUriString(), myActivity.getPageUniqueId(), null);
            TiaraManager.getInstance().trackEvent(tiaraEventTrackParamsBuilder);
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
    }

}
