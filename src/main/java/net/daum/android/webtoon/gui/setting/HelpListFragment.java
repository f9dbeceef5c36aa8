/*
 * Lists help FAQ articles and opens one in a detail fragment when it is tapped. onActivityCreated
 * creates an adapter that builds one HelpListItemView per row, attaches it to the list and starts
 * load. load fetches the FAQ articles in the background and replaces the adapter contents with
 * them. Night-mode colours are applied to the header, the divider line and the list when the saved
 * setting is on. Tapping an enabled row hides this fragment behind a HelpViewFragment on the back
 * stack, the header title pops that stack, and the customer-centre button opens a browser page
 * after a login check.
 */
package net.daum.android.webtoon.gui.setting;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.daum.android.webtoon.GlobalSettings_;
import net.daum.android.webtoon.R;
import net.daum.android.webtoon.common.adapter.ArrayListItemAdapter;
import net.daum.android.webtoon.common.browser.WebBrowserFragmentActivity_;
import net.daum.android.webtoon.common.itemview.ItemViewBuilder;
import net.daum.android.webtoon.common.listener.DaumLoginListener;
import net.daum.android.webtoon.common.loader.AsyncProcessor;
import net.daum.android.webtoon.model.GaiaArticle;
import net.daum.android.webtoon.model.ModelList;
import net.daum.android.webtoon.util.ConnectivityUtils;
import net.daum.android.webtoon.util.LoginFormUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;
import org.androidannotations.annotations.res.ColorStateListRes;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EFragment(R.layout.setting_help_list_fragment)
public class HelpListFragment extends Fragment {
    private final static Logger logger = LoggerFactory.getLogger(HelpListFragment.class);
    public static final String FRAGMENT_TAG = "HelpListFragment";

    @ViewById
    protected RelativeLayout headerLayout;

    @ViewById
    protected TextView headerTitleTextView;
    @ViewById
    protected View headerLineView;
    @ViewById
    protected ListView helpListView;

    @Bean
    protected DaumLoginListener daumLoginListener;

    @Bean
    protected AsyncProcessor asyncProcessor;

    @Bean
    protected ConnectivityUtils connectivityUtils;

    @Pref
    protected GlobalSettings_ settings;

    @ColorRes
    protected int night_setting_header_background_color;

    @ColorStateListRes
    protected ColorStateList night_header_title_text_color_selector;

    @ColorRes
    protected int night_common_line_view_color;

    @ColorRes
    protected int night_common_listview_background_color;

    @ColorRes
    protected int night_setting_listview_divider_color;

    @StringRes
    protected String csCenterUrl;

    private ArrayListItemAdapter<GaiaArticle, HelpListItemView> helpListItemAdapter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Rows are built with HelpListItemView_.build, which inflates each row's layout right
        // away, so bind can use its views at once.
        helpListItemAdapter = new ArrayListItemAdapter<GaiaArticle, HelpListItemView>(getActivity(), android.R.id.list, new ItemViewBuilder<HelpListItemView>() {
            @Override
            public HelpListItemView build(Context context) {
                return HelpListItemView_.build(context);
            }
        });
        helpListView.setAdapter(helpListItemAdapter);

        // The list stays empty until the background fetch returns and the result callback fills
        // the adapter.
        load();
    }

    private void setNightMode() {
        headerLayout.setBackgroundColor(night_setting_header_background_color);
        headerTitleTextView.setTextColor(night_header_title_text_color_selector);

        headerLineView.setBackgroundColor(night_common_line_view_color);

        helpListView.setBackgroundColor(night_common_listview_background_color);
        // ColorDrawable has no intrinsic height, so the divider height is set explicitly after
        // setDivider to get a 1-pixel line.
        ColorDrawable sage = new ColorDrawable(night_setting_listview_divider_color);
        helpListView.setDivider(sage);
        helpListView.setDividerHeight(1);
    }

    /**
     * Night colours are applied only when the setting is on; nothing here sets day colours.
     */
    @AfterViews
    protected void AfterViews() {
        if (settings.usingNightMode().get()) {
            setNightMode();
        }
    }

    private void load() {
        // The background step fetches the FAQ articles. Of the two post-execute callbacks, the
        // first does nothing and the second fills the list.
        asyncProcessor.run(getActivity(), false, false,
                new AsyncProcessor.DoInBackgroundCallback<ModelList<GaiaArticle>>() {
                    @Override
                    public ModelList<GaiaArticle> doSomethingWhenCalledBack(Object... params) throws Throwable {
                        return GaiaArticle.findAllByBbs(GaiaArticle.Bbs.Faq, 1);
                    }
                }, null, new AsyncProcessor.OnPostExecuteCallback<ModelList<GaiaArticle>>() {
                    @Override
                    public void doSomethingWhenCalledBack(AsyncProcessor.AsyncProcess<ModelList<GaiaArticle>> asyncProcess, ModelList<GaiaArticle> gaiaArticleModelList, Throwable lastOccurredException) {
                    }
                }, new AsyncProcessor.OnPostExecuteCallback<ModelList<GaiaArticle>>() {
                    @Override
                    public void doSomethingWhenCalledBack(AsyncProcessor.AsyncProcess<ModelList<GaiaArticle>> asyncProcess, ModelList<GaiaArticle> gaiaArticleModelList, Throwable lastOccurredException) {
                        try {
                            // Clearing comes first, so if the result list is null its .data access
                            // throws after the clear, leaving the list empty; the exception is
                            // only logged.
                            helpListItemAdapter.clear();
                            helpListItemAdapter.addAll(gaiaArticleModelList.data);
                            helpListView.bringToFront();
                        } catch (Exception e) {
                            logger.error(e.getMessage());
                        }
                    }
                }, null, null, null, null, new Object());
    }

    @Click
    protected void headerTitleTextViewClicked() {
        // Pops the newest back-stack entry, which after a row tap removes the detail fragment and
        // shows this list again.
        getFragmentManager().popBackStack();
    }

    @Click
    protected void csButtonClicked() {
        // The browser is started only when isLoggedInOrShow returns true.
        boolean isLoggedIn = LoginFormUtils.isLoggedInOrShow(getActivity(), daumLoginListener, true);
        if (isLoggedIn) {
            Intent i = new Intent(getActivity(), WebBrowserFragmentActivity_.class);
            i.putExtra("url", csCenterUrl);
            // CLEAR_TOP with SINGLE_TOP reuses a browser activity already in the task and drops
            // the activities above it, instead of stacking another copy.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(i);
        }
    }

    @ItemClick
    protected void helpListViewItemClicked(int position) {
        logger.debug("helpListViewItemClicked 호출되었습니다. position : {}", position);
        // Clicks are ignored while the adapter is empty or when the row is disabled.
        if (!helpListItemAdapter.isEmpty()) {
            if (helpListItemAdapter.isEnabled(position)) {
                GaiaArticle gaiaArticle = helpListItemAdapter.getItem(position);

                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                // Any detail fragment already under the tag is removed in the same transaction, so
                // repeated taps do not stack detail fragments.
                HelpViewFragment helpViewFragment = (HelpViewFragment) getFragmentManager().findFragmentByTag("HelpViewFragment");
                if (helpViewFragment != null) {
                    fragmentTransaction.remove(helpViewFragment);
                }
                // The back-stack entry lets Back or the header title undo the whole transaction:
                // the new detail fragment is removed and this list is shown again.
                fragmentTransaction.addToBackStack(FRAGMENT_TAG);
                fragmentTransaction.hide(this);

                helpViewFragment = HelpViewFragment_.builder().helpArticle(gaiaArticle).build();
                fragmentTransaction.add(R.id.settingFragmentLayout, helpViewFragment, "HelpViewFragment");
                // Commits even if the activity state is already saved; the transaction may then be
                // lost when the state is restored.
                fragmentTransaction.commitAllowingStateLoss();
            }
        }
    }

}
