/*
 * Shows the notice board as a list. On activity creation it builds an adapter that makes
 * NoticeListItemView rows, attaches it to the list and starts a background fetch of page 1 of
 * notice articles. The fetched list is kept in noticeModelList, so onResume can refill the adapter
 * without fetching again. Tapping a row opens a NoticeViewFragment for that article in the setting
 * container and adds a back-stack entry; the header title pops back. Night mode recolors the
 * header, line, list background and divider.
 */
package net.daum.android.webtoon.gui.setting;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.daum.android.webtoon.GlobalSettings_;
import net.daum.android.webtoon.R;
import net.daum.android.webtoon.common.adapter.ArrayListItemAdapter;
import net.daum.android.webtoon.common.itemview.ItemViewBuilder;
import net.daum.android.webtoon.common.loader.AsyncProcessor;
import net.daum.android.webtoon.model.GaiaArticle;
import net.daum.android.webtoon.model.ModelList;
import net.daum.android.webtoon.util.ConnectivityUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EFragment(R.layout.setting_notice_list_fragment)
public class NoticeListFragment extends Fragment {

    public final static String FRAGMENT_TAG = "NoticeListFragment";

    private final static Logger logger = LoggerFactory.getLogger(NoticeListFragment.class);

    @Pref
    protected GlobalSettings_ settings;

    @Bean
    protected AsyncProcessor asyncProcessor;
    @Bean
    protected ConnectivityUtils connectivityUtils;

    @ViewById
    protected ListView noticeListView;
    @ViewById
    protected RelativeLayout headerLayout;
    @ViewById
    protected TextView headerTitleTextView;
    @ViewById
    protected View headerLineView;

    /**
     * Null until the background fetch assigns it; onResume reads it to refill the adapter.
     */
    private ModelList<GaiaArticle> noticeModelList;
    private ArrayListItemAdapter<GaiaArticle, NoticeListItemView> noticeListItemAdapter;

    @ColorRes
    protected int night_setting_header_background_color;
    @ColorRes
    protected int night_common_listview_background_color;
    @ColorRes
    protected int night_setting_listview_divider_color;
    @ColorRes
    protected int night_common_line_view_color;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Created here rather than in the view callback, just before it is attached and the load
        // starts. Each row view comes from NoticeListItemView_.build.
        noticeListItemAdapter = new ArrayListItemAdapter<GaiaArticle, NoticeListItemView>(
                getActivity(),
                android.R.id.list,
                new ItemViewBuilder<NoticeListItemView>() {

                    @Override
                    public NoticeListItemView build(Context context) {
                        return NoticeListItemView_.build(context);
                    }
                });

        // Attached before load() so that the fetched rows go straight into the visible list.
        noticeListView.setAdapter(noticeListItemAdapter);

        load();
    }

    private void setNightMode() {
        headerLayout.setBackgroundColor(night_setting_header_background_color);
        headerTitleTextView.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.night_header_title_text_color_selector));

        headerLineView.setBackgroundColor(night_common_line_view_color);

        noticeListView.setBackgroundColor(night_common_listview_background_color);
        // Replaces the list divider with a 1 px line in the night divider color.
        ColorDrawable sage = new ColorDrawable(night_setting_listview_divider_color);
        noticeListView.setDivider(sage);
        noticeListView.setDividerHeight(1);

    }

    /**
     * Applies night colors once views are bound; the day colors come from the layout.
     */
    @AfterViews
    protected void AfterViews() {
        if (settings.usingNightMode().get()) {
            setNightMode();
        }
    }

    /**
     * Fetches the notice board in the background through asyncProcessor. Of the two post-execute
     * callbacks passed, only the second has a body, and it fills the list.
     */
    private void load() {
        asyncProcessor.run(
                getActivity(),
                false,
                false,
                new AsyncProcessor.DoInBackgroundCallback<ModelList<GaiaArticle>>() {

                    @Override
                    public ModelList<GaiaArticle> doSomethingWhenCalledBack(Object... parameters) throws Throwable {
                        // Also stored in the field, so onResume can reuse the result without
                        // another fetch.
                        noticeModelList = GaiaArticle.findAllByBbs(GaiaArticle.Bbs.Notice, 1);

                        return noticeModelList;
                    }

                },
                null,
                new AsyncProcessor.OnPostExecuteCallback<ModelList<GaiaArticle>>() {

                    @Override
                    public void doSomethingWhenCalledBack(
                            AsyncProcessor.AsyncProcess<ModelList<GaiaArticle>> process,
                            ModelList<GaiaArticle> returnObject, Throwable executeThrowable) {
                    }

                },
                new AsyncProcessor.OnPostExecuteCallback<ModelList<GaiaArticle>>() {

                    @Override
                    public void doSomethingWhenCalledBack(
                            AsyncProcessor.AsyncProcess<ModelList<GaiaArticle>> process,
                            ModelList<GaiaArticle> returnObject, Throwable executeThrowable) {
                        try {
                            // Clearing first stops rows from doubling on a repeated load. Any
                            // exception here, such as a null returnObject, is logged and leaves
                            // the list unchanged.
                            noticeListItemAdapter.clear();
                            noticeListItemAdapter.addAll(returnObject.data);
                            noticeListView.bringToFront();
                        } catch (Exception e) {
                            logger.error(e.getMessage());
                        }
                    }

                }, null, null, null, null,
                new Object());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (noticeModelList != null) {
            // Refills only when a non-empty list has already been fetched; this path uses
            // addAllForAll, while the load callback uses addAll.
            if (noticeModelList.data != null && !noticeModelList.data.isEmpty()) {
                noticeListItemAdapter.clear();
                noticeListItemAdapter.addAllForAll(noticeModelList.data);
            }
        }
    }

    @Click
    protected void headerTitleTextViewClicked() {
        getFragmentManager().popBackStack();
    }

    @ItemClick
    protected void noticeListViewItemClicked(int position) {
        logger.debug("listViewItemClicked가 호출되었습니다. position : {}", position);

        // Ignores taps when the adapter is empty or the row is disabled.
        if (!noticeListItemAdapter.isEmpty() && noticeListItemAdapter.isEnabled(position)) {
            GaiaArticle gaiaArticle = noticeListItemAdapter.getItem(position);

            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            // Any existing NoticeViewFragment is found by tag and removed in the same transaction,
            // so only one stays in the manager.
            NoticeViewFragment noticeViewFragment = (NoticeViewFragment) getFragmentManager().findFragmentByTag("NoticeViewFragment");
            if (noticeViewFragment != null) {
                fragmentTransaction.remove(noticeViewFragment);
            }

            // Pressing back undoes this transaction and returns to the list.
            fragmentTransaction.addToBackStack(FRAGMENT_TAG);

            noticeViewFragment = NoticeViewFragment_.builder()
                    .noticeArticle(gaiaArticle)
                    .build();

            fragmentTransaction.replace(R.id.settingFragmentLayout, noticeViewFragment,
                    "NoticeViewFragment");
            // Commits even after the activity state is saved; the transaction can then be lost if
            // that state is restored.
            fragmentTransaction.commitAllowingStateLoss();
        }

    }

}
