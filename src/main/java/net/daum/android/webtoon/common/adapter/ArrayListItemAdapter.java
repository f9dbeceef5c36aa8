package net.daum.android.webtoon.common.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.Collection;

import net.daum.android.webtoon.common.itemview.ItemViewBinder;
import net.daum.android.webtoon.common.itemview.ItemViewBuilder;

/**
 * 일반적인 ArrayAdapter 에 ItemViewBinder 클래스를 한겹 입혀준 ArrayAdapter.
 * 
 * <pre>
 *  액티비티에서 다음과 같이 사용할 수 있다.
 *  // 리스트 뷰에 놓을 어댑터를 정의
 * protected ArrayListItemAdapter<ComicModel, ComicListItemView> listAdapter;
 * listAdapter = new ArrayListItemAdapter<ComicModel, ComicListItemView>(this, R.layout.comic_list_item, comicItemViewBuilder);
 * </pre>
 * 
 * 단, setEnabled(false)로 처리되는 CustomListView를 사용해야 하는 경우에는 아래를 유의할 것.
 * 
 * <pre>
 * 	listAdapter = new ArrayListItemAdapter<ComicModel, ComicListItemView>(this, R.layout.comic_list_item, comicItemViewBuilder){
 * 		{@literal @}Override
 * 		public boolean isEnabled(int position) {
 * 			return true;			
 * 		}
 * 	};
 * </pre>
 */
public class ArrayListItemAdapter<TModel, TModelView extends View> extends ArrayAdapter<TModel> {
	
	private Context context;
	private ItemViewBuilder<TModelView> itemViewBuilder;

	/**
	 * context가 꼭! Activity여야 한다.
	 */
	public ArrayListItemAdapter(Context context, int resId, ItemViewBuilder<TModelView> itemViewBuilder) {
		super(context, resId);
        
		// A non-Activity context leaves context and itemViewBuilder null. The first getView
		// without a recycled view then throws NullPointerException.
		if (!(context instanceof Activity)) {
			return;
		}
		this.context = context;
		this.itemViewBuilder = itemViewBuilder;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public View getView(final int pos, View convertView, ViewGroup parent) {
		// 직접 ItemViewBuilder의 build를 호출해서 itemView 객체를 만든다.
		TModelView itemView = null;
		if(convertView == null){
			// Builder 객체는 한번만 생성해 놓고 계속 사용한다.
			itemView = this.itemViewBuilder.build(context);
		}else{
			// Recycled views must have come from this builder; any other view type throws
			// ClassCastException here.
			itemView = (TModelView) convertView;			
		}

		// 파라미터로 받은 position에 해당하는 dataItem을 얻는다.
		TModel dataItem;
		// 아이템이 제거된 직후 인덱스 범위를 벗어나는 경우는 무시한다.
		if(this.isEnabled(pos)){
			// If the item is gone, or isEnabled returns false, the view is returned unbound. A
			// recycled view then still shows its previous item.
			try{
				dataItem = this.getItem(pos);
				if ( null != dataItem ) {
				    // itemView의 bind()함수를 호출하여 dataItem을 바인딩시켜주고 별도의 설정을 위해 pos값도 함께 전달해준다. 
					((ItemViewBinder<TModel>)itemView).bind(dataItem, pos);
				}
			}catch(IndexOutOfBoundsException e){}			
		}

		return itemView;
	}


	// addAll이 없는 API 11 미만에서는 하나씩 추가한다.
	@SuppressLint("NewApi")
	public void addAllForAll(Collection<? extends TModel> list) {
		// Below API 11, each add notifies the list separately, so large lists redraw once per
		// item.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			addAll(list);
		else
			for(TModel model : list) add(model);
	}
}
