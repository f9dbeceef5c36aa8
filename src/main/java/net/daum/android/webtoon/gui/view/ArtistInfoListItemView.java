/*
 * Binds one Artist to a list row: the pen name, a localized label for the artist type, and five
 * link buttons. Each button is enabled only when its matching field is non-blank. The three title
 * strings and the multi-click helper are filled in by the ArtistInfoListItemView_ subclass, which
 * also routes each button's click to the handlers here. Web links open with ACTION_VIEW, and the
 * mail button opens a chooser for an email intent. Each handler first passes its button to
 * reventMultiClickUtils.
 */
package net.daum.android.webtoon.gui.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageButton;
import android.widget.TextView;

import net.daum.android.webtoon.R;
import net.daum.android.webtoon.common.itemview.ItemViewBinder;
import net.daum.android.webtoon.common.layout.PreventMultiTouchFrameLayout;
import net.daum.android.webtoon.model.Artist;
import net.daum.android.webtoon.util.PreventMultiClickUtils;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.apache.commons.lang3.StringUtils;

@EViewGroup(R.layout.view_info_dialog_fragment_artist_info_list_item_view)
public class ArtistInfoListItemView extends PreventMultiTouchFrameLayout implements ItemViewBinder<Artist> {

    @ViewById
    protected TextView artistNameTextView;

    @ViewById
    protected TextView artistTypeTextView;

    @ViewById
    protected ImageButton artistTwitterButton;

    @ViewById
    protected ImageButton artistFacebookButton;

    @ViewById
    protected ImageButton artistBlogButton;

    @ViewById
    protected ImageButton artistCafeButton;

    @ViewById
    protected ImageButton artistMailButton;

    @Bean
    protected PreventMultiClickUtils reventMultiClickUtils;

    @StringRes
    protected String view_infoDialog_story_title;
    @StringRes
    protected String view_infoDialog_picture_title;
    @StringRes
    protected String view_infoDialog_storyAndPicture_title;
    /**
     * Set by bind and read by every click handler, so bind must run before any button is clicked.
     */
    private Artist artist;

    public ArtistInfoListItemView(Context context) {
        super(context);
    }

    public ArtistInfoListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArtistInfoListItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void bind(Artist artist, int position) {
        this.artist = artist;
        artistNameTextView.setText(artist.penName);

        // An unknown or null artistType clears the label.
        if ("story".equals(artist.artistType)) {
            artistTypeTextView.setText(view_infoDialog_story_title);
        } else if ("picture".equals(artist.artistType)) {
            artistTypeTextView.setText(view_infoDialog_picture_title);
        } else if ("storyAndPicture".equals(artist.artistType)) {
            artistTypeTextView.setText(view_infoDialog_storyAndPicture_title);
        } else {
            artistTypeTextView.setText("");
        }

        // StringUtils.isNotBlank treats null, empty and whitespace-only values as blank, so a
        // field holding only spaces leaves its button disabled.
        if(StringUtils.isNotBlank(artist.twitter)){
            setButtonState(artistTwitterButton, true);
        } else {
            setButtonState(artistTwitterButton, false);
        }
        if(StringUtils.isNotBlank(artist.facebook)){
            setButtonState(artistFacebookButton, true);
        } else {
            setButtonState(artistFacebookButton, false);
        }
        if(StringUtils.isNotBlank(artist.blog)){
            setButtonState(artistBlogButton, true);
        } else {
            setButtonState(artistBlogButton, false);
        }
        if(StringUtils.isNotBlank(artist.cafe)){
            setButtonState(artistCafeButton, true);
        } else {
            setButtonState(artistCafeButton, false);
        }
        if(StringUtils.isNotBlank(artist.email)){
            setButtonState(artistMailButton, true);
        } else {
            setButtonState(artistMailButton, false);
        }
    }

    /**
     * The subclass overrides this to post the call to the UI thread, so the enabled state is
     * applied after the post runs, not inside bind.
     */
    @UiThread
    protected void setButtonState(ImageButton button, boolean isEnable){
        button.setEnabled(isEnable);
    }

    @Click
    protected void artistTwitterButtonClicked() {
        reventMultiClickUtils.apply(artistTwitterButton);
        showWebPage(artist.twitter);
    }

    @Click
    protected void artistFacebookButtonClicked() {
        reventMultiClickUtils.apply(artistFacebookButton);
        showWebPage(artist.facebook);
    }

    @Click
    protected void artistBlogButtonClicked() {
        reventMultiClickUtils.apply(artistBlogButton);
        showWebPage(artist.blog);
    }

    @Click
    protected void artistCafeButtonClicked() {
        reventMultiClickUtils.apply(artistCafeButton);
        showWebPage(artist.cafe);
    }

    @Click
    protected void artistMailButtonClicked() {
        reventMultiClickUtils.apply(artistMailButton);
        sendEmail(artist.email);
    }

    private void showWebPage(String url) {
        // Does nothing for a blank URL; otherwise starts a view intent from this view's context.
        if (!StringUtils.isBlank(url)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            try {
                getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // No installed app can open this link.
            }
        }
    }

    private void sendEmail(String emailAddress) {
        if (!StringUtils.isBlank(emailAddress)) {
            // Builds a send intent with type message/rfc822, putting the address in EXTRA_EMAIL as
            // a one-element array; the chooser then lets the user pick which app sends it.
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{emailAddress});
            intent.setType("message/rfc822");
            getContext().startActivity(Intent.createChooser(intent, getContext().getString(R.string.view_infoDialog_artistInfo_chooseMailApp_message)));
        }
    }
}
