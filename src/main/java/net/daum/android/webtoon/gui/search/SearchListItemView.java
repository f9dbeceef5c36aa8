/*
 * Fills one search result row from a SearchData item, using its webtoon if present and otherwise
 * its leaguetoon. Each branch sets the thumbnail, title, score text, star rating, artist names and
 * a status icon, and it sets the visibility of every indicator it touches, because the adapter
 * reuses row views. Night-mode colours are applied when the usingNightMode preference is on at
 * bind time. The annotated views, drawables, colour and settings are filled in by
 * SearchListItemView_ before bind is called.
 */
package net.daum.android.webtoon.gui.search;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import net.daum.android.webtoon.GlobalSettings_;
import net.daum.android.webtoon.R;
import net.daum.android.webtoon.common.itemview.ItemViewBinder;
import net.daum.android.webtoon.model.Artist;
import net.daum.android.webtoon.model.SearchData;
import net.daum.android.webtoon.util.ThumnailUrlUtils;
import net.daum.android.webtoon.util.ViewCompatUtils;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;
import org.androidannotations.annotations.res.DrawableRes;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EViewGroup(R.layout.search_list_item_view)
public class SearchListItemView extends RelativeLayout implements ItemViewBinder<SearchData> {

    @ViewById
    protected RelativeLayout searchListItemViewLayout;
    @ViewById
    protected ImageView thumbnailImageView;
    @ViewById
    protected TextView titleTextView;
    @ViewById
    protected TextView scoreTextView;
    @ViewById
    protected RatingBar ratingBar;
    @ViewById
    protected TextView artistsTextView;
    @ViewById
    protected ImageView finishedOrSerializedImageView;

    //성인만화 마크 및 리그타입
    @ViewById
    protected ImageView adultlImageView;
    @ViewById
    protected ImageView leagueImageView;

    @ViewById
    protected LinearLayout ratingLayout;

    //night_mode
    @DrawableRes
    protected Drawable night_bg_toon_list_background;
    @DrawableRes
    protected Drawable ico_season_end;
    @DrawableRes
    protected Drawable ico_season_finish;
    @DrawableRes
    protected Drawable ico_season_ing;

    //night_mode
    @ColorRes
    protected int night_list_item_view_text_color;

    @Pref
    protected GlobalSettings_ settings;


    public SearchListItemView(Context context) {
        super(context);
    }

    /**
     * Replaces the row background and recolours the title and artist text; nothing here restores
     * the day colours.
     */
    private void setNightMode() {
        ViewCompatUtils.setBackground(searchListItemViewLayout, night_bg_toon_list_background);

        titleTextView.setTextColor(night_list_item_view_text_color);
        artistsTextView.setTextColor(night_list_item_view_text_color);
    }

    @Override
    public void bind(SearchData searchData, int position) {

        if (settings.usingNightMode().get()) {
            setNightMode();
        }

        if (searchData.webtoon != null) {
            ImageLoader.getInstance().displayImage(ThumnailUrlUtils.getThumbnailUrl(searchData.webtoon.getAppThumbnailImageUrl(), ThumnailUrlUtils.Size._237x137), thumbnailImageView);

            titleTextView.setText(searchData.webtoon.title);
            // The score is shown with one decimal, so 8.36 becomes "8.4".
            scoreTextView.setText(String.format("%.1f", searchData.webtoon.averageScore));
            artistsTextView.setText(Artist.joinArtistsPenName(searchData.webtoon.cartoon.artists));
            // Stars are half the floored score: 8.7 floors to 8 and gives 4.0 stars, and 7.9 gives
            // 3.5.
            ratingBar.setRating((float) (Math.floor(searchData.webtoon.averageScore) / 2));
            ratingBar.setFocusable(false);

            // Multi-toons hide the score and stars with INVISIBLE, which keeps their space in the
            // layout.
            if (searchData.webtoon.isMultiToon()) {
                scoreTextView.setVisibility(INVISIBLE);
                ratingBar.setVisibility(INVISIBLE);
            } else {
                scoreTextView.setVisibility(VISIBLE);
                ratingBar.setVisibility(VISIBLE);
            }

            // Status icon priority: finished first, then season finished, otherwise the ongoing
            // icon.
            if (searchData.webtoon.isFinish()) {
                ViewCompatUtils.setBackground(finishedOrSerializedImageView, ico_season_end);
            } else {
                if (searchData.webtoon.isSeasonFinish()) {
                    ViewCompatUtils.setBackground(finishedOrSerializedImageView, ico_season_finish);

                } else {
                    ViewCompatUtils.setBackground(finishedOrSerializedImageView, ico_season_ing);

                }
            }

            //성인만화 마킹
            if (searchData.webtoon.ageGrade == 19) {
                adultlImageView.setVisibility(VISIBLE);
            } else {
                adultlImageView.setVisibility(INVISIBLE);
            }

            // Webtoon rows never show the league mark, and GONE removes its space.
            leagueImageView.setVisibility(GONE);

        } else if (searchData.leaguetoon != null) {

            //리그 타입 마킹
            leagueImageView.setVisibility(VISIBLE);
            // The leaguetoon branch has no multi-toon check, so score and stars are always made
            // visible again.
            scoreTextView.setVisibility(VISIBLE);
            ratingBar.setVisibility(VISIBLE);
            ImageLoader.getInstance().displayImage(ThumnailUrlUtils.getThumbnailUrl(searchData.leaguetoon.image.url, ThumnailUrlUtils.Size._237x137), thumbnailImageView);
            titleTextView.setText(searchData.leaguetoon.title);
            scoreTextView.setText(String.format("%.1f", searchData.leaguetoon.averageScore));
            artistsTextView.setText(Artist.joinArtistsPenName(searchData.leaguetoon.cartoon.artists));
            ratingBar.setRating((float) (Math.floor(searchData.leaguetoon.averageScore) / 2));
            ratingBar.setFocusable(false);

            // Same status icon priority as the webtoon branch, using the leaguetoon's isFinished.
            if (searchData.leaguetoon.isFinished()) {
                ViewCompatUtils.setBackground(finishedOrSerializedImageView, ico_season_end);
            } else {
                if (searchData.leaguetoon.isSeasonFinish()) {
                    ViewCompatUtils.setBackground(finishedOrSerializedImageView, ico_season_finish);
                } else {
                    ViewCompatUtils.setBackground(finishedOrSerializedImageView, ico_season_ing);
                }
            }

            //리그타입 이므로 성인만화 플래그 날림
            adultlImageView.setVisibility(INVISIBLE);

        } else {
            // With neither item set, only the league mark is hidden, and the other views keep the
            // contents of the row shown before.
            leagueImageView.setVisibility(GONE);
        }
    }
}
