/*
 * Fragment inside MyActivity that lists the visible viewer-history entries for editing, showing a
 * no-data panel when there are none. Once the activity is created it builds an adapter whose rows
 * are MyRecentSeenEditListItemView instances, attaches it to the list and loads the rows from
 * ViewerHistorySqliteService. Each load ends by recording a page view. Night mode, read from the
 * shared settings, changes only the colour of the no-data text.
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

import java.util.List;

import net.daum.android.webtoon.GlobalSettings_;
import net.daum.android.webtoon.R;
import net.daum.android.webtoon.common.adapter.ArrayListItemAdapter;
import net.daum.android.webtoon.common.itemview.ItemViewBuilder;
import net.daum.android.webtoon.common.tracker.ActivityTracker;
import net.daum.android.webtoon.common.tracker.UriGetter;
import net.daum.android.webtoon.model.ViewerHistory;
import net.daum.android.webtoon.service.ViewerHistorySqliteService;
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

@EFragment(R.layout.my_recent_seen_edit_fragment)
public class MyRecentSeenEditFragment extends Fragment implements UriGetter {
    /**
     * Public tag under which callers can add or find this fragment.
     */
    public static final String FRAGMENT_TAG = "MyRecentSeenEditFragment";
    private static final String URI_PATTERN = "daumwebtoon://my/%s";
    private static final Logger logger = LoggerFactory.getLogger(MyRecentSeenEditFragment.class);

    @Pref
    protected GlobalSettings_ settings;

    private ArrayListItemAdapter<ViewerHistory, MyRecentSeenEditListItemView> myRecentSeenEditListItemAdapter;

    @Bean
    protected ViewerHistorySqliteService viewerHistoryService;
    
    @ViewById
    protected TextView noDataTextView;
    
    @ViewById
    protected RelativeLayout noDataLayout;    

    @ViewById
    protected ListView myListView;      
    
    @ColorRes
    protected int night_my_nodata_text_color;
    
    @Bean
    protected ActivityTracker activityTracker;
    
    /**
     * Set in onCreate; the adapter's context and the page id for tracking both come from it.
     */
    private MyActivity myActivity;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		FragmentActivity activity = getActivity();
		// The cast means the fragment can only be hosted by MyActivity; any other activity throws
		// ClassCastException here.
		myActivity = (MyActivity) activity;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
		// Built here instead of in onCreate because it needs the list view, which exists by
		// onActivityCreated.
		myRecentSeenEditListItemAdapter = new ArrayListItemAdapter<ViewerHistory, MyRecentSeenEditListItemView>(myActivity, android.R.id.list, new ItemViewBuilder<MyRecentSeenEditListItemView>() {
			
			@Override
			public MyRecentSeenEditListItemView build(Context context) {
				return MyRecentSeenEditListItemView_.build(context);
			}
		});
		myListView.setAdapter(myRecentSeenEditListItemAdapter);
		// Loads immediately, so the list is filled on first display without waiting for a resume.
		load();
    }
    
	private void setNightMode() {
		noDataTextView.setTextColor(night_my_nodata_text_color);
	}
	
	@AfterViews
	protected void afterViewsCalled() {
		// Only the text colour changes; in day mode the layout's own colour stays.
		if (settings.usingNightMode().get()) {
			setNightMode();
		}
	}
	
    
	/**
	 * The annotation is meant to skip the call once the fragment's view has been destroyed, when
	 * the views it touches are gone.
	 */
	@IgnoreWhen(value = IgnoreWhen.State.VIEW_DESTROYED)
    protected void load() {
        try {
            // Only entries the service reports as visible are listed.
            List<ViewerHistory> visibleViewerHistories = viewerHistoryService.getVisibleViewerHistories();
            // Clearing first makes a repeated load replace the rows instead of appending
            // duplicates.
            myRecentSeenEditListItemAdapter.clear();
            myRecentSeenEditListItemAdapter.addAllForAll(visibleViewerHistories);
            
             //최신본 회차 데이터가 하나라도 있을때는 영역 보임
            if (myRecentSeenEditListItemAdapter != null & myRecentSeenEditListItemAdapter.getCount() > 0) {
            	// With at least one entry the no-data panel is hidden; with zero entries the panel
            	// is shown and the list hidden.
            	noDataLayout.setVisibility(View.GONE);
            } else {
            	noDataLayout.setVisibility(View.VISIBLE);
            	myListView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // A failure in the query or the adapter is only logged, leaving the views as they
            // were.
            logger.error("최신본 회차 데이터를 조회하다 예외 발생", e);
        } finally {
        	// Run in finally, so a page view is recorded even when loading fails.
        	requestLogData();
        }
    }
	
    @Override
    public String getUriString() {
		return String.format(URI_PATTERN, "recentSeen/edit");
	}
    
	private void requestLogData() {
		// 페이지뷰 수집 요청
		activityTracker.addFootprint(this);
		try {
			// The page id comes from the MyActivity captured in onCreate; any exception here is
			// caught and only logged.
			TiaraEventTrackParamsBuilder builder = TiaraEventTrackParamsBuilder.createPageParamBuilder("MAIN", getUriString(), myActivity.getPageUniqueId(), null);
			TiaraManager.getInstance().trackEvent(builder);
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
	}

}
