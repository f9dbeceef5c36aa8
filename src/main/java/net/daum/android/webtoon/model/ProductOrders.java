/*
 * Static entry points for placing and reading product orders through a REST client that is marked
 * @RestClient and never assigned in this class. Each method forwards to that client and rethrows
 * any RuntimeException as WebtoonException, so callers handle one checked type. The two order
 * requests first flatten a set of products into a comma-separated id string and return only the
 * response's data string.
 */
package net.daum.android.webtoon.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;

import net.daum.android.webtoon.common.exception.WebtoonException;
import net.daum.android.webtoon.dao.ProductOrdersRestClient;
import net.daum.android.webtoon.dao.RestClient;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Transformer;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 상품을 구매하는 모델입니다.
 * 
 */
public class ProductOrders implements Serializable {

	private static final long serialVersionUID = -6443752021038662027L;
	private static final transient Logger logger = LoggerFactory.getLogger(ProductOrders.class);

	@RestClient
	protected static ProductOrdersRestClient productOrdersRestClient;

	// JSON 순서대로 생성자를 맞춰야 합니다.
	public ArrayList<ProductOrder> productOrders;
	
	public static Model<ProductOrders> findProductOrder() throws WebtoonException {
		try {
			return ProductOrders.productOrdersRestClient.findProductOrder();
		} catch(RuntimeException re) {
			throw new WebtoonException(re);
		}	
	}
	
    public static String requestCouponCashOrder(HashSet<Product> productHashSet) throws WebtoonException {
    	try {
    	    // Maps each Product to its id and joins them with commas: ids 3 and 7 give "3,7" or
    	    // "7,3", since HashSet order is not fixed; an empty set gives an empty string.
    	    String productIds = StringUtils.join(CollectionUtils.collect(productHashSet, new Transformer() {
				@Override
				public Object transform(Object input) {
					return ((Product)input).id;
				}
			}), ",");
    		Model<String> result = productOrdersRestClient.requestCouponCashOrder(productIds); 		
    		return result.data;
    	} catch(RuntimeException re) {
    		throw new WebtoonException(re);
    	}
    }

    /**
     * Same id joining as the coupon request, but sent to the Daum cash order call.
     */
    public static String requestDaumCashOrder(HashSet<Product> productHashSet) throws WebtoonException {
    	try {
    	    String productIds = StringUtils.join(CollectionUtils.collect(productHashSet, new Transformer() {
				@Override
				public Object transform(Object input) {
					return ((Product)input).id;
				}
			}), ",");
    		Model<String> result = productOrdersRestClient.requestDaumCashOrder(productIds); 		
    		return result.data;
    	} catch(RuntimeException re) {
    		throw new WebtoonException(re);
    	}
    }
}
