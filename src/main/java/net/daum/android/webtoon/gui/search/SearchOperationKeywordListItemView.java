/*
 * Grid cell for one keyword. bind puts the keyword name in the text view and installs an icon that
 * changes with the view state, built from the keyword's pressed and normal images. The fragment's
 * adapter creates these cells through the generated SearchOperationKeywordListItemView_ builder.
 */
package net.daum.android.webtoon.gui.search;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.daum.android.webtoon.R;
import net.daum.android.webtoon.common.itemview.ItemViewBinder;
import net.daum.android.webtoon.model.SearchOperationKeyword;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.search_operation_keyword_list_item_view)
public class SearchOperationKeywordListItemView extends LinearLayout implements ItemViewBinder<SearchOperationKeyword> {

  @ViewById
  protected ImageView iconImageView;

  @ViewById
  protected TextView nameTextView;

  public SearchOperationKeywordListItemView(Context context) {
    super(context);
  }

  @Override
  public void bind(SearchOperationKeyword searchOperationKeywordItem, int position) {
    setIconImageView(searchOperationKeywordItem);
    nameTextView.setText(searchOperationKeywordItem.name);
    // Keeping the text view unfocusable lets item clicks reach the GridView instead of being taken
    // by the child view.
    nameTextView.setFocusable(false);
  }

  /**
   * Builds a new StateListDrawable on every bind, so a reused cell shows the images of the keyword
   * it now holds.
   */
  @UiThread
  protected void setIconImageView(SearchOperationKeyword searchOperationKeywordItem) {
    // A StateListDrawable uses the first state set that matches, in the order added. Pressed,
    // selected and focused therefore show btnOn, even when window_focused also holds. A view in
    // none of the listed states shows btnOff.
    StateListDrawable stateListDrawableBig = new StateListDrawable();
    Drawable btnOn = searchOperationKeywordItem.androidOnImage.onDrawableImage;
    Drawable btnOff = searchOperationKeywordItem.androidOffImage.offDrawableImage;

    stateListDrawableBig.addState(new int[]{android.R.attr.state_pressed}, btnOn);
    stateListDrawableBig.addState(new int[]{android.R.attr.state_selected}, btnOn);
    stateListDrawableBig.addState(new int[]{android.R.attr.state_focused}, btnOn);
    stateListDrawableBig.addState(new int[]{android.R.attr.state_active}, btnOff);
    stateListDrawableBig.addState(new int[]{android.R.attr.state_window_focused}, btnOff);
    stateListDrawableBig.addState(new int[]{android.R.attr.state_checked}, btnOff);
    // The empty state set must stay last: it matches every state and would hide any entry added
    // after it.
    stateListDrawableBig.addState(new int[]{}, btnOff);

    iconImageView.setImageDrawable(stateListDrawableBig);
  }
}
