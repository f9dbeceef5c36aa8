/*
 * Row view for one Product in the settlement dialog list. bind fills in the title, the formatted
 * price and a period line from the product, and treats products whose productType is "preview"
 * differently. It also checks the select toggle on the first row.
 */
package net.daum.android.webtoon.gui.view;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import net.daum.android.webtoon.R;
import net.daum.android.webtoon.common.itemview.ItemViewBinder;
import net.daum.android.webtoon.model.Product;
import net.daum.android.webtoon.util.DateUtils;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

@EViewGroup(R.layout.view_settlement_dialog_fragment_list_item_view)
public class SettlementDialogListItemView extends RelativeLayout implements ItemViewBinder<Product> {

    public SettlementDialogListItemView(Context context) {
        super(context);
    }

    @ViewById
    protected TextView titleTextView;
    @ViewById
    protected TextView priceTextView;
    @ViewById
    protected TextView periodTextView;

    @ViewById
    public ToggleButton selectButton;

    /**
     * Format string that takes the product's period as its argument.
     */
    @StringRes(R.string.view_settlementDialog_periodTextView_title)
    protected String periodTextViewTitle;

    @Override
    public void bind(Product model, int position) {

        // preview 일 경우 미리보기 텍스트를 붙여 간다.
        if ("preview".equals(model.productType)) {
            titleTextView.setText(model.name + " 미리보기");
        } else {
            titleTextView.setText(model.name);
        }

        // %,d groups digits with the default locale's separator, e.g. 12000 becomes "12,000" under
        // an English or Korean locale, followed by the won text resource.
        priceTextView.setText(new StringBuilder(String.format("%,d", model.price)).append(getContext().getString(R.string.common_won_text)));

        // preview 상품은 이용 가능 종료일을, 그 외에는 이용 기간을 표시한다.
        if ("preview".equals(model.productType)) {
            periodTextView.setText(DateUtils.getFormattedCouponDate(model.previewEndDate) + " 까지 이용가능" );
        } else {
            periodTextView.setText(String.format(periodTextViewTitle, model.period));
        }

        // 첫 번째 상품은 기본으로 선택되어 있음
        if (position == 0) {
            // This only checks the toggle; a row at any other position keeps whatever checked
            // state it already had.
            selectButton.setChecked(true);
        }
    }
}
