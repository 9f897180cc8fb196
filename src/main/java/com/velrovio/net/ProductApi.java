/*
 * Wraps the product and merchant search endpoints under Api/Product/. Each method builds
 * HttpParams from its arguments plus the cached user token and posts them through Http2Util.
 * Http2Util decodes the reply into the listener's model type: setListPost for lists and
 * setClassPost for a single product detail. Calls go through the shared instance that getInstance
 * creates on first use.
 */
package com.velrovio.net;

import android.content.Context;

import com.velrovio.model.CategoryModel;
import com.velrovio.model.ProductCompanyModel;
import com.velrovio.model.ProductDetailModel;
import com.velrovio.model.ProductIndexModel;
import com.velrovio.model.ProductMerchanModel;
import com.velrovio.util.UserCache;

import java.util.List;

import org.kymjs.kjframe.http.HttpParams;

public class ProductApi {

	/**
	 * Shared instance, created by the first getInstance call and reused after that.
	 */
	private static ProductApi productApiApi;
	private String api = "Api/Product/";

	public static ProductApi getInstance() {
		if (productApiApi == null) {
			productApiApi = new ProductApi();
		}
		return productApiApi;
	}

	/**首页**/
	public void productHomePage(Context context, String keyword, NetListener<List<ProductIndexModel>> result, boolean isLoading) {
		HttpParams params = new HttpParams();
		// The keyword is the only filter, and the home page sends no page or page_size fields.
		params.put("keyword", keyword);
		params.put("token", UserCache.getInstance(context).getToken());
		Http2Util.getInstance().setListPost(context, api + "productHomePage", params, result,ProductIndexModel.class, isLoading);
	}
	
	/**搜索企业**/
	public void getMerchantCompany(Context context,String keyword, int industry_id, int area_id,int type, int page, int pageSize,NetListener<List<ProductCompanyModel>> result,boolean isLoading){
		HttpParams params = new HttpParams();
		params.put("keyword", keyword);
		// Each filter is sent on every call, even when the caller has no value for it, and the int
		// ids go as given.
		params.put("industry_id", industry_id);
		params.put("area_id", area_id);
		params.put("type", type);
		params.put("page", page);
		params.put("page_size", pageSize);
		params.put("token", UserCache.getInstance(context).getToken());
		Http2Util.getInstance().setListPost(context, api + "getMerchantCompany", params, result,ProductCompanyModel.class, isLoading);
	}
	
	/**搜索产品**/
	public void getMerchantProduct(Context context,String keyword,int commend_id, int category_id,int type,int area_id ,int page, int pageSize,NetListener<List<ProductMerchanModel>> result,boolean isLoading){
		HttpParams params = new HttpParams();
		params.put("keyword", keyword);
		// area_id is the fifth argument, after type, but it is put into the params before type;
		// call sites must follow the signature order, not the key order.
		params.put("commend_id", commend_id);
		params.put("category_id", category_id);
		params.put("area_id", area_id);
		params.put("type", type);
		params.put("page", page);
		params.put("page_size", pageSize);
		params.put("token", UserCache.getInstance(context).getToken());
		Http2Util.getInstance().setListPost(context, api + "getMerchantProduct", params, result,ProductMerchanModel.class, isLoading);
	}
	
	/**产品详情**/
	public void getProductDetail(Context context, int product_id, NetListener<ProductDetailModel> result,boolean isLoading){
		HttpParams params = new HttpParams();
		// One product_id yields one ProductDetailModel, decoded by setClassPost with the class
		// before the listener.
		params.put("product_id", product_id);
		params.put("token", UserCache.getInstance(context).getToken());
		Http2Util.getInstance().setClassPost(context, api + "getProductDetail", params, ProductDetailModel.class,result,isLoading);
	}
	/**分类**/
	public void getCategory(Context context, int category_id,NetListener<List<CategoryModel>> result,boolean isLoading){
		HttpParams params = new HttpParams();
		params.put("category_id", category_id);
		params.put("token", UserCache.getInstance(context).getToken());
		// Returns a list of CategoryModel for the category_id sent.
		Http2Util.getInstance().setListPost(context, api + "getCategory", params, result,CategoryModel.class,isLoading);
	}
}
