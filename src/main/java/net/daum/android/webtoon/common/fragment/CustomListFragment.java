/*
 * Builds a ListFragment view tree in code so the loading indicator, empty-state text and list can
 * be supplied from outside while ListFragment still finds them. A static initializer copies
 * ListFragment's private container IDs by reflection. onCreateView assigns those IDs and
 * android.R.id.list to a root FrameLayout that holds a hidden progress frame and a list frame. A
 * view passed to one of the three setters before onCreateView replaces the default. Any view not
 * supplied is created in onCreateView and kept in its field, so later view re-creations reuse it.
 */
package net.daum.android.webtoon.common.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;

import net.daum.android.webtoon.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CustomListFragment extends ListFragment {
    private static final Logger logger = LoggerFactory.getLogger(CustomListFragment.class);
    /**
     * Fallback IDs, kept only if the reflective lookup below fails. ListFragment finds its
     * containers and empty view by its own values, so these must match them.
     */
    private static int INTERNAL_EMPTY_ID = 0x00ff0001;
    private static int INTERNAL_PROGRESS_CONTAINER_ID = 0x00ff0002;
    private static int INTERNAL_LIST_CONTAINER_ID = 0x00ff0003;

    private View listView;
    private TextView emptyView;
    private View progressView;

    static {
        Field field = null;
        try {
            // Each lookup has its own try, so a missing field leaves only that one ID at its
            // fallback. getInt ignores its argument because the field is static.
            field = ListFragment.class.getDeclaredField("INTERNAL_EMPTY_ID");
            field.setAccessible(true);
            CustomListFragment.INTERNAL_EMPTY_ID = field.getInt(CustomListFragment.INTERNAL_EMPTY_ID);
            field.setAccessible(false);
        } catch (Throwable e) {
            logger.error("여기서 문제가 발생하면 치명적인 것입니다!", e);
        }

        try {
            field = ListFragment.class.getDeclaredField("INTERNAL_PROGRESS_CONTAINER_ID");
            field.setAccessible(true);
            CustomListFragment.INTERNAL_PROGRESS_CONTAINER_ID = field.getInt(CustomListFragment.INTERNAL_PROGRESS_CONTAINER_ID);
            field.setAccessible(false);
        } catch (Throwable e) {
            logger.error("여기서 문제가 발생하면 치명적인 것입니다!", e);
        }

        try {
            field = ListFragment.class.getDeclaredField("INTERNAL_LIST_CONTAINER_ID");
            field.setAccessible(true);
            CustomListFragment.INTERNAL_LIST_CONTAINER_ID = field.getInt(CustomListFragment.INTERNAL_LIST_CONTAINER_ID);
            field.setAccessible(false);
        } catch (Throwable e) {
            logger.error("여기서 문제가 발생하면 치명적인 것입니다!", e);
        }
    }

    public CustomListFragment() {
    }

    /**
     * The three setters only store the view, so they take effect at the next onCreateView and must
     * be called before it.
     */
    public void setCustomListView(ListView listView) {
        this.listView = listView;
    }

    public void setCustomProgressView(View progressView) {
        this.progressView = progressView;
    }

    public void setCustomEmptyView(TextView emptyView) {
        this.emptyView = emptyView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();

        FrameLayout root = new FrameLayout(context);

        // ------------------------------------------------------------------

        LinearLayout pframe = new LinearLayout(context);
        // The progress frame starts GONE, so the list frame is what shows first.
        pframe.setId(INTERNAL_PROGRESS_CONTAINER_ID);
        pframe.setOrientation(LinearLayout.VERTICAL);
        pframe.setVisibility(View.GONE);
        pframe.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

        // Default indicator is a rotating loading image. Its animation starts once, when the view
        // is first created here.
        if (progressView == null) {
            ImageView iv = new ImageView(context);
            iv.setImageResource(R.drawable.loading_01);

            // Rotation animation
            Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.rotation_for_loading_01);
            iv.startAnimation(anim);

            progressView = iv;
        }

        // A View can have only one parent, and addView throws if it already has one. A view kept
        // from an earlier onCreateView, or passed in while attached elsewhere, is therefore
        // detached first.
        ViewGroup parent = (ViewGroup)progressView.getParent();
        if (parent != null) {
            parent.removeView(progressView);
        }

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int width = LinearLayout.LayoutParams.WRAP_CONTENT;
        int height = LinearLayout.LayoutParams.WRAP_CONTENT;

        // Screen height in dp sets the indicator size. 1200 px at density 2.0 is 600 dp, below
        // 640, so the smaller _480 dimensions apply. 1280 px at 2.0 is exactly 640 and takes the
        // regular ones.
        if (metrics.heightPixels / metrics.density < 640) {
            logger.debug("640 이하");
            height = getResources().getDimensionPixelSize(R.dimen.common_progress_image_height_480);
            width = getResources().getDimensionPixelSize(R.dimen.common_progress_image_width_480);
        } else {
            logger.debug("640 이외");
            height = getResources().getDimensionPixelSize(R.dimen.common_progress_image_height);
            width = getResources().getDimensionPixelSize(R.dimen.common_progress_image_width);
        }

        pframe.addView(progressView, new FrameLayout.LayoutParams(width, height));
        root.addView(pframe, new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        // ------------------------------------------------------------------

        FrameLayout lframe = new FrameLayout(context);
        lframe.setId(INTERNAL_LIST_CONTAINER_ID);

        if (emptyView == null) {
            TextView tv = new TextView(getActivity());
            tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            emptyView = tv;
        }

        // Set even on a caller's view, because this is the ID ListFragment looks up for its empty
        // text view.
        emptyView.setId(INTERNAL_EMPTY_ID);

        parent = (ViewGroup)emptyView.getParent();
        if (parent != null) {
            parent.removeView(emptyView);
        }

        lframe.addView(emptyView, new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        if (listView == null) {
            ListView lv = new ListView(getActivity());
            lv.setDrawSelectorOnTop(false);
            listView = lv;
        }

        // ListFragment requires this ID on its ListView, so it is set on a custom list too.
        listView.setId(android.R.id.list);

        parent = (ViewGroup)listView.getParent();
        if (parent != null) {
            parent.removeView(listView);
        }

        lframe.addView(listView, new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        root.addView(lframe, new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        // ------------------------------------------------------------------
        ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        root.setLayoutParams(params);

        return root;
    }

}
