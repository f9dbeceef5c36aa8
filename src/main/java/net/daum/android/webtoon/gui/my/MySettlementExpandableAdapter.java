/*
 * Adapts a ProductOrders result into a two-level list for an ExpandableListView: each ProductOrder
 * is a group and each of its Products is a child. Group rows total the prices of their products
 * and either show the single product directly or summarise several products with a count and a
 * kind label. Child rows show one product's name, price and usage period. Both row kinds pick
 * icons and colours from the night-mode preference, which is re-read on every bind. Lookup
 * failures inside the bind and count methods are logged and swallowed, so a bad position yields an
 * unfilled row or a zero count rather than a crash.
 */
package net.daum.android.webtoon.gui.my;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.daum.android.webtoon.GlobalSettings_;
import net.daum.android.webtoon.R;
import net.daum.android.webtoon.model.Product;
import net.daum.android.webtoon.model.ProductOrder;
import net.daum.android.webtoon.model.ProductOrders;
import net.daum.android.webtoon.util.DateUtils;
import net.daum.android.webtoon.util.NumberUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MySettlementExpandableAdapter extends BaseExpandableListAdapter {
	private static final Logger logger = LoggerFactory.getLogger(MySettlementExpandableAdapter.class);
	
	Context mContext;
	/**
	 * The fragment builds this adapter from the same object it keeps for its click handlers, so
	 * group and child positions here index the same lists those handlers read.
	 */
	ProductOrders mProductOrders; 
	/**
	 * The night-mode flag is read during each bind, not cached, so a changed preference shows on
	 * the next redraw without building a new adapter.
	 */
	GlobalSettings_ settings;
	
	/**
	 * 생성자
	 * @param context 어플리케이션 Context
	 * @param productOrders 내이용내역 데이터
	 */
	public MySettlementExpandableAdapter(Context context, ProductOrders productOrders, GlobalSettings_ settings) {
		mContext = context;
		mProductOrders = productOrders;
		this.settings = settings;
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Unlike the count and group methods, this lookup has no try/catch, so an out-of-range
		// position throws to the caller.
		return mProductOrders.productOrders.get(groupPosition).products.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are only unique within one group, because they are the child's position there.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, final ViewGroup parent) {
		View view = convertView;
		
		// A recycled row is reused as it is, so every branch below must overwrite each property it
		// sets or the old row's values would show through.
		if (view == null) {
			view = getChildGenericView();
		}
		try {
			TextView childNameTextView = (TextView)view.findViewById(R.id.childNameTextView);
			TextView childPriceTextView = (TextView)view.findViewById(R.id.childPriceTextView);
			TextView childDateTextView = (TextView)view.findViewById(R.id.childDateTextView);
			ImageView childSettlementStatusImageView = (ImageView)view.findViewById(R.id.childSettlementStatusImageView);
			RelativeLayout myChildListItemViewLayout = (RelativeLayout)view.findViewById(R.id.myChildListItemViewLayout);
			

			
			// The product and its order are looked up separately. The order supplies the purchase
			// date that starts the range, and the product supplies the end date.
			Product product =  mProductOrders.productOrders.get(groupPosition).products.get(childPosition);
			ProductOrder productOrder = mProductOrders.productOrders.get(groupPosition);
			if(product != null) {
				childNameTextView.setText(product.name);
				//실제 구매금액 표시
				childPriceTextView.setText(NumberUtils.toCommaNumFormat(product.price) +"원");
				if(productOrder != null) {
					// 미리보기일 경우 날짜표시 수정.
					if("preview".equals(product.productType)) {
						childDateTextView.setText(DateUtils.getFormattedPurchaseDate(productOrder.dateOrdered) + " ~ 무료 전환 시까지");
					} else {
						childDateTextView.setText(DateUtils.getFormattedPurchaseDate(productOrder.dateOrdered) + " ~ " + DateUtils.getFormattedPurchaseDate(product.orderEndDate));
					}
				}

				// All four branches set the same four properties (background, status icon, name
				// colour, price colour), so a recycled row never keeps a colour from its previous
				// product.
				if(settings.usingNightMode().get()) {
					myChildListItemViewLayout.setBackgroundColor(Color.parseColor("#FF262626"));
					if(product.valid) {
						childSettlementStatusImageView.setImageResource(R.drawable.night_ico_my_settlement_use);
						childNameTextView.setTextColor(Color.parseColor("#FFFFFFFF"));
						childPriceTextView.setTextColor(Color.parseColor("#FFE23945"));
					} else {
						childSettlementStatusImageView.setImageResource(R.drawable.night_ico_my_settlement_use_end);
						childNameTextView.setTextColor(Color.parseColor("#FF919191"));
						childPriceTextView.setTextColor(Color.parseColor("#FF919191"));						
					}
				} else {
					myChildListItemViewLayout.setBackgroundColor(Color.parseColor("#FFF3F3F3"));
					if(product.valid) {
						childSettlementStatusImageView.setImageResource(R.drawable.ico_my_settlement_use);
						childNameTextView.setTextColor(Color.parseColor("#FF1D1D1D"));
						childPriceTextView.setTextColor(Color.parseColor("#FFE23945"));
					} else {
						childSettlementStatusImageView.setImageResource(R.drawable.ico_my_settlement_use_end);
						childNameTextView.setTextColor(Color.parseColor("#FF919191"));
						childPriceTextView.setTextColor(Color.parseColor("#FF919191"));						
					}
				}
			} 
			
		} catch(Exception e) {
			// The row is still returned, possibly only partly filled, after a failed lookup or a
			// null field.
			logger.error(e.getMessage());
		}

		return view;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		int childCount = 0;
		try {
			// If the order or its products list is missing, the exception is logged and the group
			// reports zero children, so it shows no expandable rows.
			childCount = mProductOrders.productOrders.get(groupPosition).products.size();
		} catch(Exception e) {
			logger.error(e.getMessage());
		}
		return childCount;
	}

	@Override
	public Object getGroup(int groupPosition) {
		// If the lookup fails, the caller receives a boxed Integer 0 in place of a ProductOrder.
		Object object = 0;
		try {
			object = mProductOrders.productOrders.get(groupPosition);
		} catch(Exception e) {
			logger.error(e.getMessage());
		}
		return object;
	}

	@Override
	public int getGroupCount() {
		int groupCount = 0;
		try {
			// A null productOrders list is caught here and treated as zero groups, giving an empty
			// list.
			groupCount = mProductOrders.productOrders.size();
		} catch(Exception e) {
			logger.error(e.getMessage());
		}
		return groupCount;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View view = convertView;
		
		if (view == null) {
			view = getParentGenericView();
		}
		try {			
			ProductOrder productOrder = mProductOrders.productOrders.get(groupPosition);
			ImageView moreImageView = (ImageView)view.findViewById(R.id.moreImageView);
			RelativeLayout myGroupListItemViewLayout = (RelativeLayout)view.findViewById(R.id.myGroupListItemViewLayout);
			TextView groupNameTextView = (TextView)view.findViewById(R.id.groupNameTextView);
			TextView groupPriceTextView = (TextView)view.findViewById(R.id.groupPriceTextView);
			TextView groupDateTextView = (TextView)view.findViewById(R.id.groupDateTextView);
			
			
			
			if(productOrder != null) {
				// This arrow is later replaced by the status icon when the order holds exactly one
				// product.
				if(isExpanded) {
					moreImageView.setImageResource(R.drawable.ico_my_settlement_collapse);
				} else {
					moreImageView.setImageResource(R.drawable.ico_my_settlement_expand);					
				}
				int totalPrice = 0;
				boolean isExistPreview = false;
				boolean isExistPayEpisode = false;
				
				// Sums the prices and records which product kinds are present. For example, prices
				// 100 and 250, with one preview and one non-preview, give totalPrice 350 and set
				// both flags.
				for(Product product : productOrder.products) {
					totalPrice = totalPrice + product.price;
					if("preview".equals(product.productType)) {
						isExistPreview = true;
					} else {
						isExistPayEpisode = true;
					}
				}
				
				
				if(settings.usingNightMode().get()) {
					myGroupListItemViewLayout.setBackgroundResource(R.drawable.night_bg_toon_list_background);
					groupNameTextView.setTextColor(Color.parseColor("#FFFFFFFF"));
					groupPriceTextView.setTextColor(Color.parseColor("#FFE23945"));
				} else {
					myGroupListItemViewLayout.setBackgroundResource(R.drawable.bg_toon_list_background);
					groupNameTextView.setTextColor(Color.parseColor("#FF1D1D1D"));
					groupPriceTextView.setTextColor(Color.parseColor("#FFE23945"));
				}
				
				// A single-product order is shown as if it were the product itself, with the
				// status icon, the product name and its date range. The fragment consumes clicks
				// on such groups, so they never expand.
				if(productOrder.products.size() == 1) {
					Product product = productOrder.products.get(0);
					if(product.valid) {
						// This overwrites the expand/collapse icon set above, and the colours set
						// just before are then reapplied according to validity.
						moreImageView.setImageResource(settings.usingNightMode().get() ? R.drawable.night_ico_my_settlement_use : R.drawable.ico_my_settlement_use);
						
						if(settings.usingNightMode().get()) {
							groupNameTextView.setTextColor(Color.parseColor("#FFFFFFFF"));
							groupPriceTextView.setTextColor(Color.parseColor("#FFE23945"));
							groupDateTextView.setTextColor(Color.parseColor("#FFE23945"));							
						} else {
							groupNameTextView.setTextColor(Color.parseColor("#FF1D1D1D"));
							groupPriceTextView.setTextColor(Color.parseColor("#FFE23945"));
							groupDateTextView.setTextColor(Color.parseColor("#FF919191"));							
						}
					} else {
						moreImageView.setImageResource(settings.usingNightMode().get() ? R.drawable.night_ico_my_settlement_use_end : R.drawable.ico_my_settlement_use_end);
						
						if(settings.usingNightMode().get()) {
							groupNameTextView.setTextColor(Color.parseColor("#FF919191"));
							groupPriceTextView.setTextColor(Color.parseColor("#FF919191"));
							groupDateTextView.setTextColor(Color.parseColor("#FF919191"));
						} else {
							groupNameTextView.setTextColor(Color.parseColor("#FF919191"));
							groupPriceTextView.setTextColor(Color.parseColor("#FF919191"));
							groupDateTextView.setTextColor(Color.parseColor("#FF919191"));							
						}
					}
					groupNameTextView.setText(product.name);
					if("preview".equals(product.productType)){
						groupDateTextView.setText(DateUtils.getFormattedPurchaseDate(mProductOrders.productOrders.get(groupPosition).dateOrdered) + " ~ 무료 전환 시까지");
					} else {
						groupDateTextView.setText(DateUtils.getFormattedPurchaseDate(mProductOrders.productOrders.get(groupPosition).dateOrdered) + " ~ " + DateUtils.getFormattedPurchaseDate(product.orderEndDate));
					}
				} else {
					// With several products, the first product's name is followed by the count of
					// the others. For example, three products give the first name plus "외 2건".
					groupNameTextView.setText(productOrder.products.get(0).name + " 외 " + (productOrder.products.size() - 1) + "건");
					groupDateTextView.setTextColor(Color.parseColor("#FF919191"));
					// This branch holds two or more products, so at least one flag is true and one
					// of the three labels is always written.
					if(isExistPreview && isExistPayEpisode) {
						groupDateTextView.setText("미리보기, 지난분량");
					} else if(isExistPreview && isExistPayEpisode == false) {
						groupDateTextView.setText("미리보기");						
					} else if(isExistPreview == false && isExistPayEpisode) {
						groupDateTextView.setText("지난분량");
					}
				}
				
				// The total covers every product in the order, whether or not it is still valid.
				groupPriceTextView.setText(NumberUtils.toCommaNumFormat(totalPrice) +"원");
			}
			
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		
		return view;
	}

	@Override
	public boolean hasStableIds() {
		// Group ids equal group positions and child ids equal child positions, so they stay stable
		// only while the lists are not reordered.
		return true;
	}
	
	@Override
	public boolean areAllItemsEnabled() {
		return super.areAllItemsEnabled();
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	public View getChildGenericView() {
		LayoutInflater infalInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with a null parent means the root's layout_* attributes are not applied from a
		// parent; the list assigns its own layout params.
		View view = infalInflater.inflate(R.layout.my_settlement_list_child_item_view, null);

		return view;
	}
	
	public View getParentGenericView() {
		LayoutInflater infalInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = infalInflater.inflate(R.layout.my_settlement_list_group_item_view, null);
		return view;
	}
}
