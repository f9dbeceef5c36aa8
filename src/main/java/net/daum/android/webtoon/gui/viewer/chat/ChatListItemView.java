/*
 * Renders one row of a chat list from a Chatting model. bind first calls initView, which shows
 * exactly one of five sections (notice, right-hand own message, left-hand other message, empty
 * first item, last item) for the message type. It then fills that section with either text or an
 * image, plus a profile picture and name for own and another messages. Images load through
 * ViewerImageLoader with a shared placeholder. A failed load turns into a tap-to-retry icon, and
 * the first completed load of a row marked isCurrentItem broadcasts the row position once. Movie
 * media get a tint and a badge, and tapping them starts a video player.
 */
package net.daum.android.webtoon.gui.viewer.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import net.daum.android.tvpot.player.PlayerManager;
import net.daum.android.tvpot.player.activity.PlayerActivity;
import net.daum.android.webtoon.R;
import net.daum.android.webtoon.gui.viewer.imageview.ViewerImageLoader;
import net.daum.android.webtoon.model.Chatting;
import net.daum.android.webtoon.model.Image;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.apache.commons.lang3.StringUtils;

@EViewGroup(R.layout.chatting_list_item_view)
public class ChatListItemView extends RelativeLayout {

    /**
     * These fields are null until view lookup assigns them after inflation, so bind must only run
     * on a bound instance.
     */
    @ViewById
    protected LinearLayout noticeMessageLayout, rightMessageLayout, leftMessageLayout, emptyItem, lastItem;

    @ViewById
    protected RelativeLayout noticeImageLayout, leftImageLayout, rightImageLayout;

    @ViewById
    protected ImageView leftProfileImageView, rightProfileImageView;

    @ViewById
    protected TextView leftNameTextView, rightNameTextView, leftMessageTextView, rightMessageTextView, noticeMessageTextView;

    public ChatListItemView(Context context) {
        super(context);
    }

    /**
     * Each branch sets both the image layout and the text view explicitly, so state left over from
     * an earlier bind of this view is overwritten. The first and last types reach default and get
     * only initView's visibility.
     */
    public void bind(final Chatting chatting, int position) {

        // messageType must not be null, because a switch on a null enum throws
        // NullPointerException.
        initView(chatting.messageType);
        switch (chatting.messageType) {
            case notice:
                // A non-null image takes priority over the text: the message is not shown at all
                // in that case.
                if (chatting.image != null) {
                    noticeImageLayout.setVisibility(View.VISIBLE);
                    noticeMessageTextView.setVisibility(View.GONE);
                    displayImage(chatting, noticeImageLayout, position);

                } else {
                    noticeImageLayout.setVisibility(View.GONE);
                    noticeMessageTextView.setVisibility(View.VISIBLE);
                    noticeMessageTextView.setText(chatting.message);
                }
                break;

            case own:
                // profileImage must be non-null, since setProfile calls getUrl on it.
                setProfile(chatting.profileImage, rightProfileImageView, chatting.profileName, rightNameTextView);

                if (chatting.image != null) {
                    rightImageLayout.setVisibility(View.VISIBLE);
                    rightMessageTextView.setVisibility(View.GONE);
                    displayImage(chatting, rightImageLayout, position);
                } else {
                    rightImageLayout.setVisibility(View.GONE);
                    rightMessageTextView.setVisibility(View.VISIBLE);
                    rightMessageTextView.setText(chatting.message);
                }
                break;

            case another:
                setProfile(chatting.profileImage, leftProfileImageView, chatting.profileName, leftNameTextView);

                if (chatting.image != null) {
                    leftImageLayout.setVisibility(View.VISIBLE);
                    leftMessageTextView.setVisibility(View.GONE);
                    displayImage(chatting, leftImageLayout, position);
                } else {
                    leftImageLayout.setVisibility(View.GONE);
                    leftMessageTextView.setVisibility(View.VISIBLE);
                    leftMessageTextView.setText(chatting.message);
                }
                break;

            default:
                break;
        }
    }

    private void initView(Chatting.MessageType messageType) {
        switch (messageType) {
            case notice:
                noticeMessageLayout.setVisibility(View.VISIBLE);
                leftMessageLayout.setVisibility(View.GONE);
                rightMessageLayout.setVisibility(View.GONE);
                emptyItem.setVisibility(View.GONE);
                lastItem.setVisibility(View.GONE);
                break;

            case own:
                noticeMessageLayout.setVisibility(View.GONE);
                leftMessageLayout.setVisibility(View.GONE);
                rightMessageLayout.setVisibility(View.VISIBLE);
                emptyItem.setVisibility(View.GONE);
                lastItem.setVisibility(View.GONE);
                break;

            case another:
                noticeMessageLayout.setVisibility(View.GONE);
                leftMessageLayout.setVisibility(View.VISIBLE);
                rightMessageLayout.setVisibility(View.GONE);
                emptyItem.setVisibility(View.GONE);
                lastItem.setVisibility(View.GONE);
                break;

            case first:
                noticeMessageLayout.setVisibility(View.GONE);
                leftMessageLayout.setVisibility(View.GONE);
                rightMessageLayout.setVisibility(View.GONE);
                emptyItem.setVisibility(View.VISIBLE);
                lastItem.setVisibility(View.GONE);
                break;

            case last:
                noticeMessageLayout.setVisibility(View.GONE);
                leftMessageLayout.setVisibility(View.GONE);
                rightMessageLayout.setVisibility(View.GONE);
                emptyItem.setVisibility(View.GONE);
                lastItem.setVisibility(View.VISIBLE);
        }
    }

    private void displayImage(final Chatting chatting, RelativeLayout imageLayout, final int position) {
        // Relies on the layout's child order: index 0 is the picture and index 1 the video badge.
        // Reordering the children breaks these casts.
        final ImageView imageView = (ImageView) imageLayout.getChildAt(0);
        ImageView imageViewVideo = (ImageView) imageLayout.getChildAt(1);

        // The placeholder covers empty URIs, failures and the loading period; results are cached
        // in memory and on disk.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.img_toon_nothumb)
                .showImageOnFail(R.drawable.img_toon_nothumb)
                .showImageOnLoading(R.drawable.img_toon_nothumb)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .delayBeforeLoading(0)
                .build();

        final SimpleImageLoadingListener simpleImageLoadingListener = new SimpleImageLoadingListener() {
            // Keeps a reference to this listener, because inside the nested OnClickListener below,
            // this would mean the click listener. The retry can then reuse it, so a second failure
            // again shows the reload icon and re-arms the tap.
            private SimpleImageLoadingListener that = this;

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                imageView.setImageResource(R.drawable.viewer_image_reload);
                imageView.setScaleType(ImageView.ScaleType.CENTER);
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The retry uses the same URL, options and listener. Clickability is
                        // turned off after that, because setOnClickListener made the view
                        // clickable; it returns only if the retry fails again.
                        ViewerImageLoader.getInstance().displayImage(chatting.image.getUrlByMediaType(), imageView, options, that);
                        imageView.setClickable(false);
                    }
                });
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // Resets the scale type that a previous failure set to CENTER for the reload icon.
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);

                // Fires only once. If position is 5 and the flag is set, the first completed load
                // broadcasts 5 and clears the flag, and later loads of the same item send nothing.
                if (chatting.isCurrentItem) {
                    broadcastSelection(position);
                    chatting.isCurrentItem = false;
                }
            }
        };

        // Clears any retry handler left by an earlier failure before the new load starts.
        imageView.setOnClickListener(null);
        imageView.setClickable(false);
        ViewerImageLoader.getInstance().displayImage(chatting.image.getUrlByMediaType(), imageView, options, simpleImageLoadingListener);


        // With the literal first, a null mediaType simply takes the non-movie branch.
        if ("movie".equals(chatting.image.mediaType)) {
            // A black overlay with alpha 20 of 255 slightly darkens the thumbnail behind the
            // badge.
            imageView.setColorFilter(Color.argb(20, 0, 0, 0));
            imageViewVideo.setVisibility(View.VISIBLE);

            imageLayout.setClickable(true);
            imageLayout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Casting the context requires this view to have been created with an
                    // Activity; otherwise the tap throws ClassCastException.
                    PlayerManager.getInstance().startPlayer((Activity) getContext(), PlayerActivity.class, "vid=" + StringUtils.trim(chatting.image.getVideoId()));
                }
            });
        }
        else {
            // Undoes the movie state, so a view that last showed a movie keeps no tint, badge or
            // tappable layout.
            imageView.clearColorFilter();
            imageLayout.setClickable(false);
            imageViewVideo.setVisibility(View.GONE);
        }
    }

    /**
     * The loading listener does nothing on completion; the placeholder covers an empty URI or a
     * failed load.
     */
    private void setProfile(Image profileImage, ImageView profileImageView, String profileName, TextView profileNameTextView) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.img_toon_nothumb)
                .showImageOnFail(R.drawable.img_toon_nothumb)
                .showImageOnLoading(R.drawable.img_toon_nothumb)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .delayBeforeLoading(0)
                .build();

        ViewerImageLoader.getInstance().displayImage(profileImage.getUrl(), profileImageView, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            }
        });
        profileNameTextView.setText(profileName);
    }

    /**
     * The action string and the position extra must match what a receiver registers for;
     * sendBroadcast only queues the intent and returns.
     */
    private void broadcastSelection(int position) {
        Intent intent = new Intent("net.daum.android.webtoon.gui.viewer.chat.ChattingViewerFragment.load");
        intent.putExtra("position", position);
        getContext().sendBroadcast(intent);
    }

}
