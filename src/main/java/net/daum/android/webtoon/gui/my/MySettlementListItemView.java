/*
 * Binds one ProductOrder into a list row: the name and price of its single product, and the range
 * from the order's start date to its end date. The status icon and text colours depend on whether
 * the order is still valid, in either a night or a day variant chosen from the shared preference.
 * Views and drawables are injected by AndroidAnnotations before bind is called.
 */
package net.daum.android.webtoon.gui.my;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.daum.android.webtoon.GlobalSettings_;
import net.daum.android.webtoon.R;
import net.daum.android.webtoon.common.itemview.ItemViewBinder;
import net.daum.android.webtoon.model.ProductOrder;
import net.daum.android.webtoon.util.DateUtils;
import net.daum.android.webtoon.util.ViewCompatUtils;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.DrawableRes;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EViewGroup(R.layout.my_settlement_list_item_view)
public class MySettlementListItemView extends RelativeLayout implements ItemViewBinder<ProductOrder>{

	@ViewById protected RelativeLayout mySettlemwntListItemViewLayout;
	@ViewById protected TextView nameTextView;
	@ViewById protected TextView priceTextView;
	@ViewById protected TextView dateTextView;
	@ViewById protected ImageView settlementStatusImageView;

	@DrawableRes protected Drawable night_bg_toon_list_background;	
	@DrawableRes protected Drawable ico_my_settlement_use;
	@DrawableRes protected Drawable ico_my_settlement_use_end;
	@DrawableRes protected Drawable night_ico_my_settlement_use;
	@DrawableRes protected Drawable night_ico_my_settlement_use_end;
	@Pref protected GlobalSettings_ settings;
	
	public MySettlementListItemView(Context context) {
		super(context);
	}
	
	@Override
	public void bind(ProductOrder productOrder, int position) {
		// A null order or product leaves the row unchanged, so a recycled view keeps its previous
		// contents.
		if(productOrder != null && productOrder.product != null) {
			nameTextView.setText(productOrder.product.name);
			// The price is shown as the raw int followed by "원", without comma grouping.
			priceTextView.setText(productOrder.product.price + "원");
			dateTextView.setText(DateUtils.getFormattedPurchaseDate(productOrder.startDate) + " ~ " + DateUtils.getFormattedPurchaseDate(productOrder.endDate));
			
			if(settings.usingNightMode().get()) {
				// Only the night branch sets a background. The day branch leaves the layout's
				// background as it is.
				ViewCompatUtils.setBackground(mySettlemwntListItemViewLayout, night_bg_toon_list_background);
				// Validity comes from the order's isValid(), not from a flag on the product, and
				// it selects both the icon and the two text colours.
				if(productOrder.isValid()) {
					settlementStatusImageView.setImageDrawable(night_ico_my_settlement_use);
					nameTextView.setTextColor(Color.parseColor("#FFFFFFFF"));
					priceTextView.setTextColor(Color.parseColor("#FFE23945"));
				} else {
					settlementStatusImageView.setImageDrawable(night_ico_my_settlement_use_end);
					nameTextView.setTextColor(Color.parseColor("#FF919191"));
					priceTextView.setTextColor(Color.parseColor("#FF919191"));					
				}
			} else {
				if(productOrder.isValid()) {
					settlementStatusImageView.setImageDrawable(ico_my_settlement_use);
					nameTextView.setTextColor(Color.parseColor("#FF1D1D1D"));
					priceTextView.setTextColor(Color.parseColor("#FFE23945"));
				} else {
					settlementStatusImageView.setImageDrawable(ico_my_settlement_use_end);
					nameTextView.setTextColor(Color.parseColor("#FF919191"));
					priceTextView.setTextColor(Color.parseColor("#FF919191"));
				}
			}
		}
	}
}
