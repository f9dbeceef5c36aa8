/*
 * Shows a grid of recommended webtoons in the viewer and opens the one the user picks.
 * createRecommendWebtoonView builds the inflated subclass only when the webtoon has at least one
 * recommendation, then calls updateView. updateView records a tracking event, creates an adapter
 * that binds each Webtoon to an item view, wires clicks to tracking plus navigation, and fills the
 * adapter. A click starts ViewActivity_ for the picked webtoon and finishes the hosting
 * ViewerActivity, so tracking and navigation both need the context to be a ViewerActivity.
 */
package net.daum.android.webtoon.gui.viewer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import net.daum.android.webtoon.R;
import net.daum.android.webtoon.common.gridview.ExpandableHeightGridView;
import net.daum.android.webtoon.gui.view.ViewActivity_;
import net.daum.android.webtoon.model.Webtoon;
import net.daum.mf.tiara.TiaraEventTrackParamsBuilder;
import net.daum.mf.tiara.TiaraManager;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EViewGroup(R.layout.viewer_recommend_webtoon)
public class ViewerRecommendWebtoonView extends RelativeLayout {

    private static final Logger logger = LoggerFactory.getLogger(ViewerRecommendWebtoonView.class);

    /**
     * Assigned by the subclass when the layout is inflated and null before that, so updateView
     * must run on a view created through build.
     */
    @ViewById protected ExpandableHeightGridView recommendWebtoonGridView;
    @ViewById protected LinearLayout recommendViewLayer;

    /**
     * Replaced on every updateView call; the click listener reads this field at click time, so
     * positions refer to the latest adapter.
     */
    private ArrayAdapter<Webtoon> episodeGridAdapter;
    /**
     * Kept so it can be cast to ViewerActivity, for the page id and for finishing the activity
     * after navigation.
     */
    private final Context context;

    public ViewerRecommendWebtoonView(Context context) {
        super(context);
        this.context = context;
    }

    public ViewerRecommendWebtoonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public ViewerRecommendWebtoonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public void updateView(final String currentWebtoonNickname, Webtoon webtoon) {
        if(webtoon.recommendData != null) {
            try {
                // If context is not a ViewerActivity, the cast throws ClassCastException; it is
                // caught and logged so the grid is still set up.
                final TiaraEventTrackParamsBuilder builder = TiaraEventTrackParamsBuilder.createBuilder("Android", "Recommend", currentWebtoonNickname + " view", ((ViewerActivity) context).getPageUniqueId(), null, 0, 0);
                TiaraManager.getInstance().trackEvent(builder);
            } catch (Exception e) {
                logger.error(e.getMessage());
            }
        }

        // Passes resource id 0 because getView builds every row itself and never uses the
        // adapter's default inflation.
        episodeGridAdapter = new ArrayAdapter<Webtoon>(getContext(), 0) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewerRecommendWebtoonItemView view;
                // Reuses a recycled row when one is given; the cast assumes every recycled row
                // came from this adapter's build call.
                if(convertView == null){
                    view = ViewerRecommendWebtoonItemView_.build(getContext());
                }else{
                    view = (ViewerRecommendWebtoonItemView) convertView;
                }

                Webtoon webtoon = getItem(position);
                view.bind(webtoon, position);
                return view;
            }
        };
        recommendWebtoonGridView.setAdapter(episodeGridAdapter);
        recommendWebtoonGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    try {
                        // The event label joins the current nickname and the clicked one with a
                        // space; for example, "A" and "B" become "A B".
                        final TiaraEventTrackParamsBuilder builder = TiaraEventTrackParamsBuilder.createBuilder("Android", "Recommend", currentWebtoonNickname + " " + episodeGridAdapter.getItem(position).nickname, ((ViewerActivity) context).getPageUniqueId(), null, 0, 0);
                        TiaraManager.getInstance().trackEvent(builder);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Runs in its own try block, so a tracking failure still lets navigation
                    // happen.
                    try {
                        // FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing
                        // ViewActivity. finish only runs if start returned without throwing.
                        ViewActivity_.intent(context).webtoonId(episodeGridAdapter.getItem(position).id).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
                        ((ViewerActivity)context).finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    logger.error(e.getMessage());
                }
            }
        });

        // Adds the items after the adapter is attached; ArrayAdapter notifies by default, so the
        // grid refreshes from this call.
        episodeGridAdapter.addAll(webtoon.recommendData.webtoons);
        blockNightModeBug();
    }

    private void blockNightModeBug() {
        // Sets a fixed background color so the panel looks the same whatever theme or mode the
        // viewer uses.
        recommendViewLayer.setBackgroundColor(Color.parseColor("#ECECEC"));
    }

    /**
     * Returns null when there is no recommendation data or the list is empty, so callers must
     * check before adding the view.
     */
    public static ViewerRecommendWebtoonView createRecommendWebtoonView(final Context context, final String currentWebtoonNickname, final Webtoon webtoon) {
        ViewerRecommendWebtoonView recommendWebtoonView = null;
        if(webtoon.recommendData != null && webtoon.recommendData.webtoons.size() > 0) {
            recommendWebtoonView = ViewerRecommendWebtoonView_.build(context);
            recommendWebtoonView.updateView(currentWebtoonNickname, webtoon);
        }
        return recommendWebtoonView;
    }

}
