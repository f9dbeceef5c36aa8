/*
 * Row view for one help article. bind renders the article subject, which may contain HTML markup,
 * as plain text in titleTextView, first applying the night-mode background and text colour when
 * the setting is on.
 */
package net.daum.android.webtoon.gui.setting;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.daum.android.webtoon.GlobalSettings_;
import net.daum.android.webtoon.R;
import net.daum.android.webtoon.common.itemview.ItemViewBinder;
import net.daum.android.webtoon.model.GaiaArticle;
import net.daum.android.webtoon.util.ViewCompatUtils;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;
import org.androidannotations.annotations.res.DrawableRes;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EViewGroup(R.layout.setting_help_list_item_view)
public class HelpListItemView extends RelativeLayout implements ItemViewBinder<GaiaArticle> {

    @ViewById
    protected TextView titleTextView;

    @ViewById
    protected RelativeLayout helpListItemViewLayout;

    @Pref
    protected GlobalSettings_ settings;

    @ColorRes
    protected int night_list_item_view_text_color;

    @DrawableRes
    protected Drawable night_setting_list_background;

    public HelpListItemView(Context context) {
        super(context);
    }

    private void setNightMode() {
        ViewCompatUtils.setBackground(helpListItemViewLayout, night_setting_list_background);
        titleTextView.setTextColor(night_list_item_view_text_color);
    }

    @Override
    public void bind(GaiaArticle gaiaArticle, int position) {
        if (settings.usingNightMode().get()) {
            setNightMode();
        }
        String resourceStr = "";
        try {
            // On Android N and later the overload that takes flags is used; FROM_HTML_MODE_LEGACY
            // gives the same parsing as the one-argument call used on older versions.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                resourceStr = String.valueOf(Html.fromHtml(gaiaArticle.subject, Html.FROM_HTML_MODE_LEGACY));
            } else {
                resourceStr = String.valueOf(Html.fromHtml(gaiaArticle.subject));
            }
        } catch (Exception e) { }
        titleTextView.setText(resourceStr);
    }
}
