/*
 * Creates an item view of the given type from a Context.
 */
package net.daum.android.webtoon.common.itemview;

import android.content.Context;

public interface ItemViewBuilder<TModelView> {
	TModelView build(Context context);
}
