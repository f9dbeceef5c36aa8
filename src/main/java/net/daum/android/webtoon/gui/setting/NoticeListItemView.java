/*
 * Renders one row of the settings notice list. bind applies the night palette when the night-mode
 * preference is set, fills the title and date from a GaiaArticle, and picks the trailing icon by
 * comparing the article id with the last-seen notice id kept in preferences. The settings and view
 * fields must be filled before bind runs, which NoticeListItemView_ does during construction and
 * inflation.
 */
package net.daum.android.webtoon.gui.setting;

import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.daum.android.webtoon.GlobalSettings_;
import net.daum.android.webtoon.R;
import net.daum.android.webtoon.common.itemview.ItemViewBinder;
import net.daum.android.webtoon.model.GaiaArticle;
import net.daum.android.webtoon.util.DateUtils;
import net.daum.android.webtoon.util.ViewCompatUtils;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EViewGroup(R.layout.setting_notice_list_item_view)
public class NoticeListItemView extends RelativeLayout implements ItemViewBinder<GaiaArticle> {
    private static final String DATE_DELIMITER = ".";

    @Pref
    protected GlobalSettings_ settings;

    @ViewById
    protected RelativeLayout noticeListItemViewLayout;

    @ViewById
    protected TextView titleTextView;

    @ViewById
    protected TextView dateTextView;

    @ViewById
    protected ImageView newOrMoreImageView;

    public NoticeListItemView(Context context) {
        super(context);
    }

    /**
     * Replaces the layout's default background and text colours with the night resources; nothing
     * here switches them back.
     */
    private void setNightMode() {
        ViewCompatUtils.setBackground(
            noticeListItemViewLayout,
            ContextCompat.getDrawable(getContext(), R.drawable.night_setting_list_background));
        titleTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.night_list_item_view_text_color));
        dateTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.night_list_item_view_description_text_color));
    }

    @Override
    public void bind(GaiaArticle item, int position) {
        if (settings.usingNightMode().get()) {
            setNightMode();
        }

        // Starts empty, so a subject that Html.fromHtml throws on leaves a blank title instead of
        // failing the bind. String.valueOf keeps only the plain text of the parsed result.
        String subject = "";
        try {
            // API 24 and up need the flags overload; FROM_HTML_MODE_LEGACY keeps the parsing of
            // the single-argument form used below that level.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                subject = String.valueOf(Html.fromHtml(item.subject,Html.FROM_HTML_MODE_LEGACY));
            } else {
                subject = String.valueOf(Html.fromHtml(item.subject));
            }
        } catch (Exception ignore) {
        }
        titleTextView.setText(subject);
        dateTextView.setText(DateUtils.getFormattedDate(item.regDate, DATE_DELIMITER));

        // The new icon needs both tests to pass: the id must be above the last seen id, and
        // DateUtils.isInDaysFromNow must accept the date with 7. With last seen 10, id 12 gets the
        // new icon if the date test passes, while id 10 or below always gets the more arrow.
        long lastSeenArticleId = settings.lastSeenNoticeArticleId().get();
        if (lastSeenArticleId < item.id && DateUtils.isInDaysFromNow(item.getRegisterDate(), 7)) {
            newOrMoreImageView.setImageResource(R.drawable.ico_toon_my_new);
        } else {
            newOrMoreImageView.setImageResource(R.drawable.btn_setting_list_more);
        }
    }
}
