/*
 * Base pager adapter that serves one fragment per ViewerPage in a list, with a single data object
 * of type T shared by all of them. setData swaps both and asks the pager to recheck its items,
 * which calls getItemPosition for each live fragment. Subclasses supply the fragments.
 */
package net.daum.android.webtoon.gui.viewer.multi;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

import net.daum.android.webtoon.gui.viewer.HasViewerPage;
import net.daum.android.webtoon.model.ViewerPage;

public abstract class MultiViewerAdapter<T, F extends Fragment & HasViewerPage> extends FragmentStatePagerAdapter {
    protected T data;
    protected ArrayList<ViewerPage> viewerPages;

    public MultiViewerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setData(T data, ArrayList<ViewerPage> viewerPages) {
        this.data = data;
        this.viewerPages = viewerPages;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Having no list yet means an empty pager.
        return viewerPages == null ? 0 : viewerPages.size();
    }

    protected ViewerPage getViewerPageAt(int position) {
        int lastIndex = viewerPages.size() - 1;
        // The index is turned into a 1-based page and back, so this returns
        // viewerPages.get(position), or null for any position outside 0..size-1.
        if (isBetween(position, 0, lastIndex)) {
            return getByPage(viewerPages, indexToPage(position));
        }
        return null;
    }

    private static boolean isBetween(int i, int min, int max) {
        return min <= i && i <= max;
    }

    private static <T> T getByPage(ArrayList<T> list, int page) {
        return list.get(pageToIndex(page));
    }

    private static int pageToIndex(int page) {
        return page - 1;
    }

    private static int indexToPage(int i) {
        return i + 1;
    }

    private int indexOfViewerPage(ViewerPage viewerPage) {
        for (int i = 0; i < viewerPages.size(); i++) {
            if (viewerPages.get(i) == viewerPage) {
                return i;
            }
        }
        // A page that is not found yields POSITION_NONE, a negative value that getViewerPageAt
        // turns into null.
        return POSITION_NONE;
    }

    @Override
    public int getItemPosition(Object object) { // observer 패턴으로 데이터 변경시 화면을 갱신하기 위해 사용됨.
        // With no list at all, every existing fragment is discarded.
        if (viewerPages == null) {
            return POSITION_NONE;
        }

        int ret = super.getItemPosition(object);
        if (object instanceof HasViewerPage && object instanceof MultiFragment) {
            F MultiFragment = (F) object;
            HasViewerPage viewerPageView = MultiFragment;

            ViewerPage viewerPage = viewerPageView.getViewerPage(); // 기존 데이터의 ViewerPage

            // Pages are compared by reference. A fragment whose page object is still in the list
            // keeps the position from super, and reloads only if its last load had completed; any
            // other fragment reloads and is dropped with POSITION_NONE.
            if (viewerPage != null && viewerPage == getViewerPageAt(indexOfViewerPage(viewerPage))) {
                if (viewerPageView.pageLoadingCompleted()) {
                    viewerPageView.load();
                }
            } else { // 데이터 다시 로딩처리
                viewerPageView.load();
                ret = POSITION_NONE;
            }
        }
        return ret;
    }
}
