/*
 * Fills an item view from a model and its list position.
 */
package net.daum.android.webtoon.common.itemview;

public interface ItemViewBinder<TModel> {
	void bind(TModel mModel, int position);
}
