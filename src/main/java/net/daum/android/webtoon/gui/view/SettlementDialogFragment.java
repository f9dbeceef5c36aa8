/*
 * Shows a purchase dialog for a paid episode: it lists the episode's products, shows the user's
 * two cash balances and a promotional banner, and lets the user pay with either balance or through
 * a web settlement screen. On resume it loads the user's balances first, then the products
 * (fetched only when none were passed in), and then updates the price and payment-option controls
 * for the selected product. Confirming first checks in the background whether the product may be
 * ordered, and then sends the chosen order. Success reloads the viewer activity, and the dialog
 * keeps the screen in portrait while it is open.
 */
package net.daum.android.webtoon.gui.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.valuepotion.sdk.ValuePotion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Random;

import net.daum.android.webtoon.GlobalSettings_;
import net.daum.android.webtoon.R;
import net.daum.android.webtoon.WebtoonApplication;
import net.daum.android.webtoon.common.adapter.ArrayListItemAdapter;
import net.daum.android.webtoon.common.itemview.ItemViewBuilder;
import net.daum.android.webtoon.common.listener.DaumLoginListener;
import net.daum.android.webtoon.common.loader.AsyncProcessor;
import net.daum.android.webtoon.common.loader.AsyncProcessor.AsyncProcess;
import net.daum.android.webtoon.common.loader.AsyncProcessor.DoInBackgroundCallback;
import net.daum.android.webtoon.common.loader.AsyncProcessor.OnPostExecuteCallback;
import net.daum.android.webtoon.gui.dialog.DialogButtonClickedCallback;
import net.daum.android.webtoon.gui.my.MyCouponRegistDialogFragment_;
import net.daum.android.webtoon.gui.viewer.SettlementFragmentActivity_;
import net.daum.android.webtoon.gui.viewer.ViewerActivity;
import net.daum.android.webtoon.model.Episode;
import net.daum.android.webtoon.model.Event;
import net.daum.android.webtoon.model.Model;
import net.daum.android.webtoon.model.My;
import net.daum.android.webtoon.model.Product;
import net.daum.android.webtoon.model.ProductOrders;
import net.daum.android.webtoon.model.TransactionToken;
import net.daum.android.webtoon.service.UserService;
import net.daum.android.webtoon.util.ConnectivityUtils;
import net.daum.android.webtoon.util.CustomToastUtils;
import net.daum.android.webtoon.util.HostEnvironmentUtils;
import net.daum.android.webtoon.util.LoginFormUtils;
import net.daum.mf.tiara.TiaraEventTrackParamsBuilder;
import net.daum.mf.tiara.TiaraFragmentBaseActivity;
import net.daum.mf.tiara.TiaraManager;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.Receiver;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Annotation-driven dialog fragment; the framework generates a SettlementDialogFragment_ subclass
 * that injects the arguments, views, beans and string resource declared below.
 */
@EFragment
public class SettlementDialogFragment extends DialogFragment {
	
	private static final Logger logger = LoggerFactory.getLogger(SettlementDialogFragment.class);

	public static final String FRAGMENT_TAG = "SettlementDialogFragment";
	/**
	 * Handler created on the thread that builds the fragment; it is passed to the coupon
	 * registration dialog so that dialog can post its own display.
	 */
	private final Handler handler = new Handler();
	/**
	 * Host activity captured in onAttach, passed to every asyncProcessor.run call.
	 */
	private FragmentActivity activity;
	
	@FragmentArg
	protected long webtoonId;

	@FragmentArg
	protected long episodeId;

	@FragmentArg
	protected long payWebtoonEpisodeId;

	@FragmentArg
	protected String daumid;

	@FragmentArg
	protected String returnUrl;
	
	@ViewById
	protected ListView productListView;

	@ViewById
	protected TextView sumPriceAmount;
	
	@ViewById
	protected ToggleButton daumCashSelectButton;
	
	@ViewById
	protected RelativeLayout daumCashSelectLayer;
	
	@ViewById
	protected ImageButton daumCashChargeButton;
	
	@ViewById
	protected ToggleButton couponCashSelectButton;

	@ViewById
	protected RelativeLayout couponCashSelectLayer;
	
	@ViewById
	protected ImageButton couponCashChargeButton;
	
	@ViewById
	protected TextView daumCashAmount;

	@ViewById
	protected TextView couponCashAmount;
	
	@ViewById
	protected RelativeLayout bannerLayout;

	@ViewById
	protected TextView bannerTextView;
	
	@StringRes
	protected String settlementDialog_coupon_cash_order_success_text;
	
	@Bean
	protected AsyncProcessor asyncProcessor;
	
	/**
	 * Optional product list; when null or empty, productLoad fetches the episode's products and
	 * overwrites this field.
	 */
	@FragmentArg
	protected ArrayList<Product> products;
	
	/**
	 * Product the dialog acts on; defaults to the first product in setProductListView and changes
	 * on item click, and confirm and both cash orders read it.
	 */
	private Product selectProduct;

	/**
	 * Latest balances from the background load; setCashLayer compares the product price against
	 * them.
	 */
	private My my;

	private ArrayListItemAdapter<Product, SettlementDialogListItemView> productListItemAdapter;

	/**
	 * Orientation the host had before the dialog forced portrait, restored in onDismiss.
	 */
	private int requestedOrientation;

	/**
	 * Plain public fields set by show(), not fragment arguments, so a fragment rebuilt from saved
	 * state has neither callback until they are set again.
	 */
	public DialogButtonClickedCallback confirmButtonCallback;
	public DialogButtonClickedCallback cancelButtonCallback;
	
	/**
	 * Charge page URL picked by the app's environment type; its single %s receives the return URL
	 * in daumCashSelectLayerClicked.
	 */
	private static final String DAUM_CASH_CHARGE_URL = HostEnvironmentUtils.getUrlByEnvironmentType(
			WebtoonApplication.envirionmentType,
			"http://shop.example/order/charge?charge_redirect_url=%s",
			"http://beta.shop.example/order/charge?charge_redirect_url=%s",
			"http://test.shop.example/order/charge?charge_redirect_url=%s",
			"http://dev.shop.example/order/charge?charge_redirect_url=%s");
	
	@Pref
	protected GlobalSettings_ settings;
	
	@Bean
	protected ConnectivityUtils connectivityUtils;
	
    @Bean
    protected DaumLoginListener daumLoginListener;
	
    /**
     * Holds the result of the last order check from confirmButtonClicked.
     */
    private Boolean isVaildOrder;
    
    @Bean
    protected UserService userService;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The transparent style lets the inflated layout supply the dialog's visible frame.
		setStyle(STYLE_NORMAL, R.style.transparentDialogFragment);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (FragmentActivity) activity;
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.view_settlement_dialog_fragment, container, false);
    }

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// On recreation the saved value is kept, because by then the activity is already in
		// portrait and reading it again would lose the original orientation.
		if (savedInstanceState != null) requestedOrientation = savedInstanceState.getInt("requestedOrientation", requestedOrientation);
		else requestedOrientation = getActivity().getRequestedOrientation();
		// Portrait is forced for the dialog's lifetime; onDismiss puts back the stored value.
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); 
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("requestedOrientation", requestedOrientation);
	}

    @Override
	public void onResume() {
		super.onResume();
		// load(true) runs in the background, so the adapter created just below normally exists by
		// the time its callback fills the list.
		load(true);
		bannerLoad();
		productListItemAdapter = new ArrayListItemAdapter<Product, SettlementDialogListItemView>(getActivity(), android.R.id.list, new ItemViewBuilder<SettlementDialogListItemView>() {
			@Override
			public SettlementDialogListItemView build(Context context) {
				return SettlementDialogListItemView_.build(context);
			}
		});
		productListView.setAdapter(productListItemAdapter);
	}
	
    @Override
    public void onDismiss(DialogInterface dialog) {
    	super.onDismiss(dialog);
		// The activity may already be detached when the dialog is dismissed, so the orientation is
		// restored only when it is still present.
		if (getActivity() != null) {
			getActivity().setRequestedOrientation(requestedOrientation); 
		}
    }


	/**
	 * Fetches the user's balances in the background, stores them through setMyData, then either
	 * loads products (first show) or only refreshes the payment controls (after a coupon
	 * registration).
	 */
	private void load(final boolean needProductLoad) {
        asyncProcessor.run(activity,
                false,
                false,
                new DoInBackgroundCallback<Model<My>>() {
                    @Override
                    public Model<My> doSomethingWhenCalledBack(Object... params) throws Throwable {
                    	return My.findMyData();
                    }
                },
                null,
                null,
                new OnPostExecuteCallback<Model<My>>() {
                    @Override
                    public void doSomethingWhenCalledBack(
                            AsyncProcess<Model<My>> asyncProcess, Model<My> result,
                            Throwable lastOccurredException) {
                    	setMyData(result.data);
                    	if (needProductLoad) {
                    		productLoad();                   		
                    	} else {
                    		setCashLayer();
                    	}
                    }
                },
                null,
                null,
                null,
                null,
                new Object());		
	}

	/**
	 * Uses the passed-in products when present; otherwise fetches them for payWebtoonEpisodeId,
	 * wrapping that id in a one-element Episode set, and fills the list when the fetch returns.
	 */
	private void productLoad() {
		if (products == null || products.isEmpty()) {
	        asyncProcessor.run(activity,
	                false,
	                false,
	                new DoInBackgroundCallback<ArrayList<Product>>() {
	                    @Override
	                    public ArrayList<Product> doSomethingWhenCalledBack(Object... params) throws Throwable {
	                        Episode payWebtoonEpisode = new Episode();
	                        payWebtoonEpisode.id = payWebtoonEpisodeId;
	                        products = Product.findAllByEpisodeId(new HashSet<>(Collections.singleton(payWebtoonEpisode)));
	                        return products;
	                    }
	                },
	                null,
	                null,
	                new OnPostExecuteCallback<ArrayList<Product>>() {
	                    @Override
	                    public void doSomethingWhenCalledBack(
	                            AsyncProcess<ArrayList<Product>> asyncProcess, ArrayList<Product> result,
	                            Throwable lastOccurredException) {
	                        setProductListView();
	                    }
	                },
	                null,
	                null,
	                null,
	                null,
	                new Object());
		} else {
			setProductListView();
		}
	}
	
	/**
	 * Fetches settlement banners in the background and hands the result to setBanner.
	 */
	private void bannerLoad() {
        asyncProcessor.run(activity,
                false,
                false,
                new DoInBackgroundCallback<Event>() {
                    @Override
                    public Event doSomethingWhenCalledBack(Object... params) throws Throwable {
                    	return Event.findSettlementBanners();
                    }
                },
                null,
                null,
                new OnPostExecuteCallback<Event>() {
                    @Override
                    public void doSomethingWhenCalledBack(
                            AsyncProcess<Event> asyncProcess, Event result,
                            Throwable lastOccurredException) {
                    	setBanner(result);
                    }
                },
                null,
                null,
                null,
                null,
                new Object());
	}
	
	/**
	 * Sizes the list to the full height of its rows so every product shows without inner
	 * scrolling; for example, three 60px rows with a 2px divider give 180 + 2 * 2 = 184px.
	 */
	private void setProductListViewHeightBasedOnChildren() {
		if (productListItemAdapter != null) {
			try {
				// The width spec takes the list's current width but in UNSPECIFIED mode, so rows
				// are measured at their natural size.
				int desiredWidth = MeasureSpec.makeMeasureSpec(this.productListView.getWidth(), MeasureSpec.UNSPECIFIED);
				int totalHeight = 0;
				View view = null;
				for (int i = 0; i < productListItemAdapter.getCount(); i++) {
					// The previous row view is passed back in so the adapter can reuse it while
					// measuring.
					view = productListItemAdapter.getView(i, view, productListView);
					if (i == 0) {
						view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
					}
					view.measure(desiredWidth, MeasureSpec.UNSPECIFIED);
					totalHeight += view.getMeasuredHeight();
				}		

				ViewGroup.LayoutParams params = this.productListView.getLayoutParams();
				params.height = totalHeight + (this.productListView.getDividerHeight() * (productListItemAdapter.getCount() - 1));
				this.productListView.setLayoutParams(params);
			    this.productListView.requestLayout();
			} catch (Exception e) {
				logger.error(e.getMessage());
			}
		}
	}
	

	@Override
	public void onCancel(DialogInterface dialog) {
		logger.debug("onCancel");
		super.onCancel(dialog);
		if (cancelButtonCallback != null) {
			cancelButtonCallback.doSomethingWhenButtonClicked();			
		}
	}
	
	@Click
	void cancelButtonClicked() {
		dismissAllowingStateLoss();
		if (cancelButtonCallback != null) {
			cancelButtonCallback.doSomethingWhenButtonClicked();			
		}
	}

	@Click
	void confirmButtonClicked() {
		// Coupon cash payments skip name verification; every other payment path asks
		// asyncProcessor to verify it.
		boolean checkNameVerification = true;
		if (couponCashSelectButton.isChecked()) {
			checkNameVerification = false;
		}
        asyncProcessor.run(activity,
                true,
                checkNameVerification,
                new DoInBackgroundCallback<Boolean>() {
                    @Override
                    public Boolean doSomethingWhenCalledBack(Object... params) throws Throwable {
                    	isVaildOrder = Product.isValidOrderByProductId(selectProduct.id);
                        return isVaildOrder;
                    }
                },
                null,
                null,
                new OnPostExecuteCallback<Boolean>() {
                    @Override
                    public void doSomethingWhenCalledBack(
                            AsyncProcess<Boolean> asyncProcess, Boolean result,
                            Throwable lastOccurredException) {
                        // A true result from the check shows a fixed toast and stops; only false
                        // continues to the order in openSettlementUrl.
                        if(result) {
                            CustomToastUtils.showAtBottom(getActivity(), "이미 구매하신 상품입니다.");
                        } else {
                            openSettlementUrl();
                        }
                    }
                },
                null,
                null,
                null,
                null,
                new Object());
        
		// The confirm callback runs as soon as the check is queued, before its result or any order
		// outcome is known.
		if (confirmButtonCallback != null) {
			confirmButtonCallback.doSomethingWhenButtonClicked();			
		}
	}

	/**
	 * Chooses the payment path from the two toggles: checked cash-balance toggle, then checked
	 * coupon toggle, otherwise the web settlement screen for selectProduct.
	 */
	protected void openSettlementUrl() {
		if (daumCashSelectButton != null && daumCashSelectButton.isChecked()) {
	        asyncProcessor.run(activity,
	                true,
	                true,
	                new DoInBackgroundCallback<String>() {
	                    @Override
	                    public String doSomethingWhenCalledBack(Object... params) throws Throwable {
	                    	// The cookie step runs in the background just before the order request
	                    	// on both cash paths.
	                    	TransactionToken.getAndSetShareCountCookie();
	                        return ProductOrders.requestDaumCashOrder(new HashSet<>(Collections.singleton(selectProduct)));
	                    }
	                },
	                null,
	                null,
	                new OnPostExecuteCallback<String>() {
	                    @Override
	                    public void doSomethingWhenCalledBack(
	                            AsyncProcess<String> asyncProcess, String result,
	                            Throwable lastOccurredException) {
	                        // This path compares against an uppercase success code, while the
	                        // coupon path below expects lowercase codes; each is matched exactly
	                        // as returned.
	                        if ("SUCCESS".equals(result)) {
	                        	trackPurchaseEvent("daum_cash", selectProduct);
	                            CustomToastUtils.showAtBottom(getActivity(), R.string.settlementDialog_daum_cash_order_success_text);
	                            viewerReload();
	                        } else {
	                        	CustomToastUtils.showAtBottom(getActivity(), R.string.settlementDialog_daum_cash_order_fail_text);
	                        }
	                    }
	                },
	                null,
	                null,
	                null,
	                null,
	                new Object());
		} else if (couponCashSelectButton != null && couponCashSelectButton.isChecked()) {
	        asyncProcessor.run(activity,
	                true,
	                false,
	                new DoInBackgroundCallback<String>() {
	                    @Override
	                    public String doSomethingWhenCalledBack(Object... params) throws Throwable {
	                    	TransactionToken.getAndSetShareCountCookie();
	                        return ProductOrders.requestCouponCashOrder(new HashSet<>(Collections.singleton(selectProduct)));
	                    }
	                },
	                null,
	                null,
	                new OnPostExecuteCallback<String>() {
	                    @Override
	                    public void doSomethingWhenCalledBack(
	                            AsyncProcess<String> asyncProcess, String result,
	                            Throwable lastOccurredException) {
	                        if ("success".equals(result)) {
	                        	trackPurchaseEvent("coupon_cash", selectProduct);
	                            // The success message string is a format resource that receives
	                            // the product price.
	                            CustomToastUtils.showAtBottom(getActivity(), String.format(settlementDialog_coupon_cash_order_success_text, selectProduct.price));
	                            viewerReload();
	                        } else if ("not_enough_coupon_cash".equals(result)) {
	                        	CustomToastUtils.showAtBottom(getActivity(), R.string.settlementDialog_coupon_cash_order_not_enough_text);
	                        } else {
	                        	CustomToastUtils.showAtBottom(getActivity(), R.string.settlementDialog_coupon_cash_order_fail_text);
	                        }
	                    }
	                },
	                null,
	                null,
	                null,
	                null,
	                new Object());
		} else {
			// Neither balance toggle is checked, so payment continues in
			// SettlementFragmentActivity_ with a URL built from the product and returnUrl.
			String settlementUrl = selectProduct.getSettlementUrlForViewer(returnUrl);
			logger.debug("결제 URL : {}", settlementUrl);		
			Intent i = new Intent(getActivity(), SettlementFragmentActivity_.class);
			i.putExtra("settlementUrl", settlementUrl);
			i.putExtra("selectProduct", selectProduct);
			// CLEAR_TOP with SINGLE_TOP reuses an existing settlement activity on the back stack
			// instead of stacking another one.
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(i);
			closeDialog();		
		}
	}
	
	/**
	 * Reports a completed purchase with the product price in KRW and the product name; reporting
	 * errors are printed and never stop the purchase flow.
	 */
	private void trackPurchaseEvent(String method, Product product) {
		try {
			ValuePotion.getInstance().trackPurchaseEvent(method, product.price, "KRW", null, product.name);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs on the UI thread and allows state loss so the dismiss does not throw after the activity
	 * has saved its state.
	 */
	@UiThread
	protected void closeDialog() {
		dismissAllowingStateLoss();
	}
	
	/**
	 * After a successful cash order, reloads the current episode when the host is the generated
	 * viewer activity and then closes the dialog; errors are printed and swallowed.
	 */
	@UiThread
	protected void viewerReload() {
		try {
			// The class name is compared to the generated subclass name, so any other host
			// activity just gets the dismiss.
			if("ViewerActivity_".equals(getActivity().getClass().getSimpleName())) {
				((ViewerActivity) getActivity()).loadContents(episodeId);
			} 
			dismissAllowingStateLoss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@ItemClick
	protected void productListViewItemClicked(int position) {
		int productListViewItemCount = productListView.getCount();
		for(int index = 0; index < productListViewItemCount; index++) {
			SettlementDialogListItemView itemView = (SettlementDialogListItemView) productListView.getChildAt(index);
			if (index == position) {
				itemView.selectButton.setChecked(true);
				selectProduct = ((Product)productListView.getItemAtPosition(position));
			} else {
				itemView.selectButton.setChecked(false);
			}
		}
		setCashLayer();
	}
	
	private void setProductListView() {
		if (productListItemAdapter != null) {
			// Locks on the adapter while it is cleared, refilled and measured.
			synchronized (productListItemAdapter) {
				productListItemAdapter.clear();
				productListItemAdapter.addAllForAll(products);
				// The first product becomes the default selection; with no products selectProduct
				// keeps its old value.
				if (products != null && products.size() > 0) {
					selectProduct = products.get(0);
				}
				setProductListViewHeightBasedOnChildren();					
			}
		}
		setCashLayer();
	}
	
	/**
	 * Stores the balances and shows each one as a grouped number followed by the currency suffix
	 * string, e.g. 12345 becomes "12,345" plus the suffix; a value of -1 or missing data leaves
	 * the field blank.
	 */
	private void setMyData(My my) {
		this.my = my;
		if (my != null) {
			if (my.cashAmount == -1) {
				if (daumCashAmount != null) {
					daumCashAmount.setText("");
				}
			} else {
				if (daumCashAmount != null) {
					daumCashAmount.setText(new StringBuilder(String.format("%,d", my.cashAmount)).append(getContext().getString(R.string.common_won_text)));
				}
			}
			
			if (my.couponCashAmount == -1) {
				if (couponCashAmount != null) {
					couponCashAmount.setText("");
				}
			} else {
				if (couponCashAmount != null) {
					couponCashAmount.setText(new StringBuilder(String.format("%,d", my.couponCashAmount)).append(getContext().getString(R.string.common_won_text)));
				}
			}
		} else {
			if (daumCashAmount != null) {
				daumCashAmount.setText("");
			}
			if (couponCashAmount != null) {
				couponCashAmount.setText("");
			}
		}
	}
	
	/**
	 * Shows the selected price and resets both payment toggles to unchecked with the plain
	 * background, then decides for each balance whether the user can pay with it or must charge it
	 * first.
	 */
	private void setCashLayer() {
		try {
			if (selectProduct != null) {
				sumPriceAmount.setText(Integer.toString(selectProduct.price) + getContext().getString(R.string.common_won_text));
				daumCashSelectLayer.setBackgroundResource(R.drawable.btn_settlement_background);
				couponCashSelectLayer.setBackgroundResource(R.drawable.btn_settlement_background);
				daumCashSelectButton.setChecked(false);
				couponCashSelectButton.setChecked(false);
				
				// Example: price 300 with a cash balance of 200 hides the select toggle and shows
				// the charge button; the click handlers read that visibility to choose between
				// charging and selecting.
				if (selectProduct.price > my.cashAmount) {
					daumCashSelectButton.setVisibility(View.INVISIBLE);
					daumCashChargeButton.setVisibility(View.VISIBLE);
				} else {
					daumCashSelectButton.setVisibility(View.VISIBLE);
					daumCashChargeButton.setVisibility(View.INVISIBLE);
				}
				
				if (selectProduct.price > my.couponCashAmount) {
					couponCashSelectButton.setVisibility(View.INVISIBLE);
					couponCashChargeButton.setVisibility(View.VISIBLE);
				} else {
					couponCashSelectButton.setVisibility(View.VISIBLE);
					couponCashChargeButton.setVisibility(View.INVISIBLE);
				}				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Keeps banners marked "on" for "ALL" or "ANDROID" devices and shows one picked at random;
	 * with no matching banner the layout is hidden, and with a null or empty list its visibility
	 * is left unchanged.
	 */
	private void setBanner(Event event) {
		try {
			boolean isBannerOn = false;
			ArrayList<Event.SettlementBanner> onBanners = new ArrayList<Event.SettlementBanner>();
			ArrayList<Event.SettlementBanner> banners = event.settlementBanners;
			if (banners != null && banners.size() > 0) {
				for (Event.SettlementBanner banner : banners) {
					if ("on".equals(banner.isShow)) {
						if ("ALL".equals(banner.deviceType) || "ANDROID".equals(banner.deviceType)) {
							isBannerOn = true;
							onBanners.add(banner);
						}
					}
				}

				if (isBannerOn) {
					Random random = new Random();
					// onBanners is non-empty whenever isBannerOn is true, so nextInt gets a
					// positive bound.
					int index = random.nextInt(onBanners.size());
					final Event.SettlementBanner banner = onBanners.get(index);
		            bannerLayout.setVisibility(View.VISIBLE);
		            bannerTextView.setText(banner.title);
		            final String bannerUrl = banner.url;
		            bannerLayout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// 티아라 이벤트 Tracking
							try {
								// The tracking call depends on the host being a
								// TiaraFragmentBaseActivity; any failure is logged and does not
								// stop the banner link from opening.
								TiaraEventTrackParamsBuilder builder = TiaraEventTrackParamsBuilder.createBuilder("Android", "Banner", "Settlement coupon_banner", ((TiaraFragmentBaseActivity)getActivity()).getPageUniqueId(), null,0,0);
								TiaraManager.getInstance().trackEvent(builder);
							} catch (Exception e) {
								logger.error(e.getMessage());
							}
							try {
								// The banner URL opens through a generic VIEW intent; failures
								// such as no matching activity are only logged.
								Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(bannerUrl));
								getActivity().startActivity(intent);
							} catch (Exception e) {
								logger.error(e.getMessage());
							}
						}
					});
				} else {
					bannerLayout.setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
	}
	
	@Click
	protected void daumCashSelectLayerClicked() {
		if(userService.validateCheckingRealName()) {
	        if (daumCashChargeButton.getVisibility() == View.VISIBLE) {
	    		String daumCashChargeUrl = String.format(DAUM_CASH_CHARGE_URL, returnUrl);
	    		String redirectUrl = HostEnvironmentUtils.getRedirectUrlByEnvironmentType(WebtoonApplication.envirionmentType);
	    		// The environment redirect URL is filled, in order, with the login cookie string,
	    		// the encoded charge URL and the encoded return URL.
	    		String settlementUrl = String.format(redirectUrl, LoginFormUtils.getLoginCookieStringForWeb(), Uri.encode(daumCashChargeUrl), Uri.encode(returnUrl));
	    		Intent i = new Intent(getActivity(), SettlementFragmentActivity_.class);
	    		i.putExtra("settlementUrl", settlementUrl);
	    		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
	    		startActivity(i);        	
	        } else {
	        	// The two balance toggles are exclusive, so the coupon toggle is cleared before
	        	// the cash toggle flips.
	        	if (couponCashSelectButton.isChecked()) {
	        		couponCashSelectButton.setChecked(false);
	        		couponCashSelectLayer.setBackgroundResource(R.drawable.btn_settlement_background);
	        	}
	        	daumCashSelectButton.toggle();
	        	if (daumCashSelectButton.isChecked()) {
	        		daumCashSelectLayer.setBackgroundResource(R.drawable.btn_settlement_background_selected);
	        	} else {
	        		daumCashSelectLayer.setBackgroundResource(R.drawable.btn_settlement_background);
	        	}
	        }
		} else {
			CustomToastUtils.showAtBottom(getActivity(), R.string.common_checkingRealName_message);
		}
	}
	
	@Click
	protected void daumCashChargeButtonClicked() {
		daumCashSelectLayerClicked();
	}
	
	@Click
	protected void couponCashSelectLayerClicked() {
		if (couponCashChargeButton.getVisibility() == View.VISIBLE) {
			MyCouponRegistDialogFragment_.show(handler, getFragmentManager(), null, null);	
        } else {
        	if (daumCashSelectButton.isChecked()) {
        		daumCashSelectButton.setChecked(false);
        		daumCashSelectLayer.setBackgroundResource(R.drawable.btn_settlement_background);
        	}
        	couponCashSelectButton.toggle();
        	if (couponCashSelectButton.isChecked()) {
        		couponCashSelectLayer.setBackgroundResource(R.drawable.btn_settlement_background_selected);
        	} else {
        		couponCashSelectLayer.setBackgroundResource(R.drawable.btn_settlement_background);
        	}
        }
	}
	
	@Click
	protected void couponCashChargeButtonClicked() {
		couponCashSelectLayerClicked();
	}

	/**
	 * Refreshes only the balances and payment controls after a coupon registration broadcast; the
	 * product list is left as it is.
	 */
	@Receiver(actions ="net.daum.adnroid.webtoon.coupon.regist")
	public void onActionCouponRegist() {
		load(false);
	}
	
	/**
	 * Posts the display to the handler, replaces any dialog already shown under FRAGMENT_TAG in
	 * the same transaction, and attaches both callbacks after building the fragment with its
	 * arguments.
	 */
	public static void show(final Handler handler,
							final FragmentManager fragmentManager,
							final long webtoonId,
							final long episodeId,
							final long payWebtoonEpisodeId,
							final String returnUrl,
							final ArrayList<Product> products,
							final String daumid,
							final DialogButtonClickedCallback confirmButtonCallback,
							final DialogButtonClickedCallback cancelButtonCallback) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				try {
					FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
	
					SettlementDialogFragment settlementDialogFragment = (SettlementDialogFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAG);
					if (settlementDialogFragment != null) {
						fragmentTransaction.remove(settlementDialogFragment);
					}
					settlementDialogFragment = SettlementDialogFragment_.builder()
							.webtoonId(webtoonId)
							.episodeId(episodeId)
							.payWebtoonEpisodeId(payWebtoonEpisodeId)
							.returnUrl(returnUrl)
							.products(products)
							.daumid(daumid)
							.build();
					settlementDialogFragment.confirmButtonCallback = confirmButtonCallback;
					settlementDialogFragment.cancelButtonCallback = cancelButtonCallback;
					settlementDialogFragment.show(fragmentTransaction, FRAGMENT_TAG);
				} catch (RuntimeException e) { /* 예외 무시 */ }
			}
		});
	}

}
