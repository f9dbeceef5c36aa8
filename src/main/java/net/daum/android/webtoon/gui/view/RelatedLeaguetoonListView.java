/*
 * Horizontal row of related leaguetoons inside the leaguetoon info dialog. add builds one bound
 * item view per leaguetoon and appends it to the inner linear layout, and clear removes them all.
 * clear shows the no-result layout and the first added item hides it, so an empty list passed to
 * add keeps whatever state clear left.
 */
package net.daum.android.webtoon.gui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.List;

import net.daum.android.webtoon.R;
import net.daum.android.webtoon.model.Leaguetoon;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_leaguetoon_info_dialog_fragment_related_leaguetoon_list_view)
public class RelatedLeaguetoonListView extends HorizontalScrollView {
    @ViewById
    protected HorizontalScrollView relatedLeaguetoonListViewHorizontalScrollView;
    
    @ViewById
    protected LinearLayout relatedLeaguetoonListViewLinearLayout;

    @ViewById
    protected RelativeLayout relatedLeaguetoonListViewNoResultLayout;

    public RelatedLeaguetoonListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RelatedLeaguetoonListView(Context context) {
        super(context);
    }

    public void clear() {
        relatedLeaguetoonListViewLinearLayout.removeAllViews();
        relatedLeaguetoonListViewNoResultLayout.setVisibility(View.VISIBLE);
    }

    private synchronized void add(final Leaguetoon leaguetoon, final LeaguetoonInfoDialogFragment leaguetoonInfoDialogFragment) {
        RelatedLeaguetoonListItemView relatedLeaguetoonListItemView = RelatedLeaguetoonListItemView_.build(this.getContext());
        // Using the current child count as the index appends the item and keeps list order; two
        // items from one list go to positions 0 and then 1.
        int position = relatedLeaguetoonListViewLinearLayout.getChildCount();
        relatedLeaguetoonListItemView.bind(leaguetoon, leaguetoonInfoDialogFragment);
        relatedLeaguetoonListViewLinearLayout.addView(relatedLeaguetoonListItemView, position);
        relatedLeaguetoonListViewNoResultLayout.setVisibility(View.GONE);
    }

    /**
     * Both add methods lock this view, and the inner call re-enters the same monitor. A null list
     * throws NullPointerException.
     */
    public synchronized void add(List<Leaguetoon> leaguetoons, LeaguetoonInfoDialogFragment leaguetoonInfoDialogFragment) {
        for (Leaguetoon leaguetoon : leaguetoons) {
            add(leaguetoon, leaguetoonInfoDialogFragment);
        }
    }
}
