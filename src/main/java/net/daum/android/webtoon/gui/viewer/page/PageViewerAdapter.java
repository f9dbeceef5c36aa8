/*
 * Base pager adapter holding the image list, the data object and the viewer type, all three
 * replaced together by setData, which then refreshes the pager. Subclasses build one fragment per
 * position, and getImageAt maps a position to an image, counting from the end of the list when the
 * viewer type is not in order. getItemPosition decides whether an existing fragment keeps its
 * place after a refresh, and it asks fragments to load along the way.
 */
package net.daum.android.webtoon.gui.viewer.page;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

import net.daum.android.webtoon.gui.viewer.HasImage;
import net.daum.android.webtoon.gui.viewer.view.ScaleFreeScrollView;
import net.daum.android.webtoon.model.Image;
import net.daum.android.webtoon.model.Webtoon;

/**
 * 주어진 이미지 목록을 보여줄 수 있는 ViewPager Adapter interface
 */
public abstract class PageViewerAdapter<T, F extends Fragment & HasImage> extends FragmentStatePagerAdapter {

    /**
     * Null until setData, and also after clearing. getCount then reports 0, and getItemPosition
     * returns POSITION_NONE for every fragment.
     */
    protected ArrayList<Image> images;
    public PageFragment currentFragment;
    protected T data;
    protected Webtoon.ViewerType viewerType;
    protected ScaleFreeScrollView.ScaleFreeScrollViewListener listener;

    public PageViewerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    public void setData(T data, ArrayList<Image> images, Webtoon.ViewerType viewerType) {
        this.data = data;
        this.images = images;
        this.viewerType = viewerType;

        notifyDataSetChanged();
    }

    public void setListener(ScaleFreeScrollView.ScaleFreeScrollViewListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return images == null ? 0 : images.size();
    }

    protected Image getImageAt(int position) {
        final int lastIndex = images.size() - 1;
        // Position p is page p+1, which is index p in order and size-(p+1) otherwise. For example,
        // with 5 images not in order, position 0 maps to index 4. Out-of-range positions return
        // null instead of throwing.
        return isBetween(position, 0, lastIndex) ? getByPage(images, position + 1, viewerType.inOrder()) : null;
    }

    @Override
    public int getItemPosition(Object object) {
        int position;

        if (images == null) {
            position = POSITION_NONE;
        } else {

            if (object instanceof HasImage && object instanceof Fragment) {
                F pageFragment = (F) object;

                Image image = pageFragment.getImage();

                // A fragment without an image, or whose image is not the same object as any image
                // in the current list, is reported as POSITION_NONE. The pager then
                // recreates that fragment, and load is still called first.
                if (image == null || !holdsImage(image)) {
                    pageFragment.load();
                    return POSITION_NONE;
                }

                // A surviving fragment whose image has already finished loading is asked to load
                // again.
                if (pageFragment.imageLoadingCompleted()) {
                    pageFragment.load();
                }
            }

            // FragmentStatePagerAdapter's default answer keeps the fragment at its current place.
            position = super.getItemPosition(object);
        }

        return position;
    }

    private boolean holdsImage(Image image) {
        for (Image each : images) {
            // Identity comparison, so an equal but distinct Image instance from a newly set list
            // does not count as held.
            if (each == image) {
                return true;
            }
        }
        return false;
    }

    private static boolean isBetween(int target, int start, int end) {
        return start <= target && target <= end;
    }

    private static <T> T getByPage(ArrayList<T> list, int page, boolean inOrder) {
        return list.get(pageToIndex(page, list.size(), inOrder));
    }

    private static int pageToIndex(int page, int size, boolean inOrder) {
        // Page 1 of 10 maps to index 0 in order and index 9 otherwise, and page 10 maps to 9 or 0.
        return inOrder ? page - 1 : size - page;
    }
}
