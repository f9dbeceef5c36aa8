/*
 * Displays one suggested search keyword as a list row. bind writes the keyword into the title
 * view; when the night-mode preference is on, it first swaps the row background and the title
 * color to the night resources. The views, the preference and both resources are injected fields
 * that must be filled before bind runs.
 */
package net.daum.android.webtoon.gui.search;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.daum.android.webtoon.GlobalSettings_;
import net.daum.android.webtoon.R;
import net.daum.android.webtoon.common.itemview.ItemViewBinder;
import net.daum.android.webtoon.model.SuggestKeyword;
import net.daum.android.webtoon.util.ViewCompatUtils;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorStateListRes;
import org.androidannotations.annotations.res.DrawableRes;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EViewGroup(R.layout.search_suggest_list_item_view)
public class SearchSuggestListItemView extends RelativeLayout implements ItemViewBinder<SuggestKeyword> {

    public SearchSuggestListItemView(Context context) {
        super(context);
    }

    @ViewById
    protected TextView titleTextView;

    @ViewById
    protected RelativeLayout suggestListItemViewLayout;

    @Pref
    protected GlobalSettings_ settings;

    @DrawableRes
    protected Drawable night_search_suggest_list_background;

    @ColorStateListRes
    protected ColorStateList night_search_suggest_title_text_color_selector;

    protected static final Logger logger = LoggerFactory.getLogger(SearchSuggestListItemView.class);

    /**
     * Only sets night styling; nothing here switches back to the day look.
     */
    private void setNightMode() {
        ViewCompatUtils.setBackground(suggestListItemViewLayout, night_search_suggest_list_background);
        titleTextView.setTextColor(night_search_suggest_title_text_color_selector);
    }

    @Override
    public void bind(SuggestKeyword suggestKeyword,int index) {
        // The preference is read on every bind, so a change is picked up the next time a row is
        // bound. When it is off, bind leaves the current background and text color as they are.
        if(settings.usingNightMode().get())
            setNightMode();
        // The index argument is not used.
        titleTextView.setText(suggestKeyword.keyword);
    }

}
