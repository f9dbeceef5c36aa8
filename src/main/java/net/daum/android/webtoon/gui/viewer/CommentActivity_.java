/*
 * A subclass of CommentActivity through which AndroidAnnotations fills the activity's annotated
 * members. onCreate installs this instance's OnViewChangedNotifier, then injects resources, beans
 * and intent extras in init_ before the superclass onCreate runs, and finally restores the
 * previous notifier. Every setContentView variant fires the notifier, which calls onViewChanged;
 * that method binds views and the web browser fragment, attaches click listeners and then calls
 * init. setViewByStatus and commentCreateButtonClicked post their superclass bodies onto the main
 * thread. The static intent methods return an IntentBuilder_ that stores extras under the same
 * keys injectExtras_ reads.
 */
package net.daum.android.webtoon.gui.viewer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import net.daum.android.webtoon.GlobalSettings_;
import net.daum.android.webtoon.R;
import net.daum.android.webtoon.common.browser.WebBrowserFragment;
import net.daum.android.webtoon.model.ContentType;
import net.daum.android.webtoon.service.DaumLoginService_;
import net.daum.android.webtoon.service.UserService_;
import net.daum.android.webtoon.util.ConnectivityUtils_;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("SetJavaScriptEnabled")
public final class CommentActivity_
    extends CommentActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * These keys match the string literals used in injectExtras_ and in the builder setters;
     * changing one side alone breaks extras passing.
     */
    public static final String ARTICLE_ID_EXTRA = "articleId";
    public static final String CONTENT_TYPE_EXTRA = "contentType";
    public static final String EPISODE_TITLE_EXTRA = "episodeTitle";
    public static final String IS_DIRECT_WRITE_EXTRA = "isDirectWrite";
    public static final String NICKNAME_EXTRA = "nickname";
    public static final String WEBTOON_ID_EXTRA = "webtoonId";
    public static final String WEBTOON_TITLE_EXTRA = "webtoonTitle";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The current notifier is held statically, so it is swapped first; this routes
        // registerOnViewChangedListener in init_ to this instance's notifier. It is restored
        // afterwards so that other code creating objects later does not register here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so that settings, strings, services and extras are already
        // set when the superclass body runs, including any setContentView it calls.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        settings = new GlobalSettings_(this);
        // Registers with the notifier swapped in by onCreate, so later setContentView calls reach
        // onViewChanged.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        commentTitle = resources_.getString(R.string.viewer_commentTitleTextView_text);
        commentReplyTitle = resources_.getString(R.string.viewer_commentReplyTitleTextView_text);
        commentCreateTitle = resources_.getString(R.string.viewer_commentCreateTitleTextView_text);
        commentReplyCreateTitle = resources_.getString(R.string.viewer_commentReplyCreateTitleTextView_text);
        commentLimitNotice = resources_.getString(R.string.viewer_comment_limit_maxSize_notice);
        connectivityUtils = ConnectivityUtils_.getInstance_(this);
        userService = UserService_.getInstance_(this);
        loginService = DaumLoginService_.getInstance_(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant fires the notifier, so every content swap rebinds all views
        // and calls init again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static CommentActivity_.IntentBuilder_ intent(Context context) {
        return new CommentActivity_.IntentBuilder_(context);
    }

    public static CommentActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new CommentActivity_.IntentBuilder_(fragment);
    }

    public static CommentActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new CommentActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast; if the view has a different type, the ClassCastException surfaces at the
        // assignment in onViewChanged.
        return ((T) this.findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A view missing from the current layout is bound as null; listeners below are attached
        // only to views that were found.
        commentSortTypeSpinner = ((Spinner) hasViews.internalFindViewById(R.id.commentSortTypeSpinner));
        commentLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.commentLayout));
        commentEditText = ((EditText) hasViews.internalFindViewById(R.id.commentEditText));
        commentTitleTextView = ((TextView) hasViews.internalFindViewById(R.id.commentTitleTextView));
        textCountTextView = ((TextView) hasViews.internalFindViewById(R.id.textCountTextView));
        textMaxCountTextView = ((TextView) hasViews.internalFindViewById(R.id.textMaxCountTextView));
        nickNameTextView = ((TextView) hasViews.internalFindViewById(R.id.nickNameTextView));
        commentInputButton = ((Button) hasViews.internalFindViewById(R.id.commentInputButton));
        commentCreateButton = ((Button) hasViews.internalFindViewById(R.id.commentCreateButton));
        commentMenuLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.commentMenuLayout));
        isSpoilToggleButton = ((ToggleButton) hasViews.internalFindViewById(R.id.isSpoilToggleButton));
        spoilCheckLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.spoilCheckLayout));
        fragmentLayout = ((FrameLayout) hasViews.internalFindViewById(R.id.fragmentLayout));
        // Looked up through the support fragment manager rather than the view tree; it is null if
        // the layout does not declare that fragment.
        webBrowserFragment = ((WebBrowserFragment) findSupportFragmentById(R.id.webBrowserFragment));
        if (commentTitleTextView!= null) {
            commentTitleTextView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View viewParam) {
                    commentTitleTextViewClicked();
                }

            });
        }
        if (commentInputButton!= null) {
            commentInputButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View viewParam) {
                    commentInputButtonClicked();
                }

            });
        }
        if (commentCreateButton!= null) {
            commentCreateButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View viewParam) {
                    commentCreateButtonClicked();
                }

            });
        }
        if (isSpoilToggleButton!= null) {
            isSpoilToggleButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View viewParam) {
                    isSpoilToggleButtonClicked();
                }

            });
        }
        // Runs last, so init can rely on every field above being bound.
        init();
    }

    private android.support.v4.app.Fragment findSupportFragmentById(int id) {
        return getSupportFragmentManager().findFragmentById(id);
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // Only keys that are present overwrite fields, so a missing key leaves the field's
        // previous value. After setIntent, any extra absent from the new intent keeps the old
        // intent's value.
        if (extras_!= null) {
            if (extras_.containsKey("contentType")) {
                // getSerializable is cast to ContentType; a value of another type under this key
                // throws ClassCastException here.
                contentType = ((ContentType) extras_.getSerializable("contentType"));
            }
            if (extras_.containsKey("articleId")) {
                articleId = extras_.getLong("articleId");
            }
            if (extras_.containsKey("webtoonId")) {
                webtoonId = extras_.getLong("webtoonId");
            }
            if (extras_.containsKey("nickname")) {
                nickname = extras_.getString("nickname");
            }
            if (extras_.containsKey("webtoonTitle")) {
                webtoonTitle = extras_.getString("webtoonTitle");
            }
            if (extras_.containsKey("episodeTitle")) {
                episodeTitle = extras_.getString("episodeTitle");
            }
            if (extras_.containsKey("isDirectWrite")) {
                isDirectWrite = extras_.getBoolean("isDirectWrite");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads the extras so the fields follow the replacement intent.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    protected void setViewByStatus(final CommentActivity.CommentActivityStatus status) {
        // UiThreadExecutor posts the superclass body to the main-thread handler with no delay. The
        // caller therefore returns before the view update runs, even when it calls from the main
        // thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CommentActivity_.super.setViewByStatus(status);
            }
        }, 0L);
    }

    @Override
    void commentCreateButtonClicked() {
        // Same posting as setViewByStatus: the click handler's superclass body always runs later,
        // on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CommentActivity_.super.commentCreateButtonClicked();
            }
        }, 0L);
    }

    /**
     * Fluent builder for the intent that opens CommentActivity_. The constructor used decides
     * which object later starts the activity for a result.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<CommentActivity_.IntentBuilder_>
    {

        /**
         * Set only by the framework-Fragment constructor; startForResult checks it after
         * fragmentSupport_.
         */
        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, CommentActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), CommentActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), CommentActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Tries the support fragment first, then the framework fragment, then an Activity context
         * through ActivityCompat. For a non-Activity context it falls back to plain startActivity,
         * which drops requestCode. For example, a builder made from an application Context
         * launches the screen, but no result is delivered. Options are passed only where the API
         * level or ActivityCompat allows it.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Each setter stores its value under the key injectExtras_ reads and returns the builder
         * for chaining.
         */
        public CommentActivity_.IntentBuilder_ contentType(ContentType contentType) {
            return super.extra("contentType", contentType);
        }

        public CommentActivity_.IntentBuilder_ articleId(long articleId) {
            return super.extra("articleId", articleId);
        }

        public CommentActivity_.IntentBuilder_ webtoonId(long webtoonId) {
            return super.extra("webtoonId", webtoonId);
        }

        public CommentActivity_.IntentBuilder_ nickname(String nickname) {
            return super.extra("nickname", nickname);
        }

        public CommentActivity_.IntentBuilder_ webtoonTitle(String webtoonTitle) {
            return super.extra("webtoonTitle", webtoonTitle);
        }

        public CommentActivity_.IntentBuilder_ episodeTitle(String episodeTitle) {
            return super.extra("episodeTitle", episodeTitle);
        }

        public CommentActivity_.IntentBuilder_ isDirectWrite(boolean isDirectWrite) {
            return super.extra("isDirectWrite", isDirectWrite);
        }

    }

}
