/*
 * Horizontal row of related webtoons in the info dialog. add appends one bound item view per
 * webtoon to the inner linear layout and hides the no-result layout. clear removes every item and
 * shows that layout again. An empty list leaves the visibility as it was.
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
import net.daum.android.webtoon.model.Webtoon;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_info_dialog_fragment_related_webtoon_list_view)
public class RelatedWebtoonListView extends HorizontalScrollView {
    @ViewById
    protected HorizontalScrollView relatedWebtoonListViewHorizontalScrollView;
    
    @ViewById
    protected LinearLayout relatedWebtoonListViewLinearLayout;

    @ViewById
    protected RelativeLayout relatedWebtoonListViewNoResultLayout;

	public RelatedWebtoonListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RelatedWebtoonListView(Context context) {
		super(context);
	}
	
	/**
	 * Relies on the layout having been inflated, since the fields are set only in
	 * RelatedWebtoonListView_.onViewChanged.
	 */
	public void clear() {
		relatedWebtoonListViewLinearLayout.removeAllViews();
		relatedWebtoonListViewNoResultLayout.setVisibility(View.VISIBLE);
	}

	private synchronized void add(final Webtoon webtoon, final InfoDialogFragment infoDialogFragment) {
		RelatedWebtoonListItemView relatedWebtoonListItemView = RelatedWebtoonListItemView_.build(this.getContext());
		// The index equals the child count, so each item goes to the end; three webtoons land at
		// 0, 1 and 2.
		int position = relatedWebtoonListViewLinearLayout.getChildCount();
		relatedWebtoonListItemView.bind(webtoon, infoDialogFragment);
		relatedWebtoonListViewLinearLayout.addView(relatedWebtoonListItemView, position);
		relatedWebtoonListViewNoResultLayout.setVisibility(View.GONE);
	}
	
	/**
	 * Synchronized on this view, like the single add it calls; a null list throws
	 * NullPointerException.
	 */
	public synchronized void add(List<Webtoon> webtoons, InfoDialogFragment infoDialogFragment) {
		for (Webtoon webtoon : webtoons) {
			add(webtoon, infoDialogFragment);
		}
	}
}
