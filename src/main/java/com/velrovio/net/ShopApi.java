/*
 * Reads and saves a company's shop settings and home page data under Api/Shop/. Each method posts
 * its arguments plus the cached token through Http2Util, using the shared instance that
 * getInstance creates on first use. saveShopSet sends five image fields, and getShopSet returns a
 * ShopImageModel for a given company_id.
 */
package com.velrovio.net;

import android.content.Context;

import com.velrovio.model.ShopImageModel;
import com.velrovio.model.ShopIndexModel;
import com.velrovio.util.UserCache;

import java.util.List;

import org.kymjs.kjframe.http.HttpParams;

public class ShopApi {
	private static ShopApi shopApi;
	private String api = "Api/Shop/";

	public static ShopApi getInstance() {
		if (shopApi == null) {
			shopApi = new ShopApi();
		}
		return shopApi;
	}
	
	/**店铺设置**/
	public void saveShopSet(Context context, String image, String logo, String background_image, String shuffling_image, String honor,
			NetListener<String> result, boolean isLoading) {
		HttpParams params = new HttpParams();
		// All five fields go in one request on each save, with no per-field update.
		params.put("image", image);
		params.put("logo", logo);
		params.put("background_image", background_image);
		params.put("shuffling_image", shuffling_image);
		params.put("honor", honor);
		params.put("token", UserCache.getInstance(context).getToken());
		Http2Util.getInstance().setDefaultPost(context, api + "saveShopSet", params, result, isLoading);
	}
	
	/**获取资质，海报，背景图**/
	public void getShopSet(Context context,int company_id,NetListener<ShopImageModel> result, boolean isLoading) {

		HttpParams params = new HttpParams();
		params.put("token", UserCache.getInstance(context).getToken());
		// company_id is sent alongside the token, while saveShopSet sends no company id.
		params.put("company_id", company_id);
		Http2Util.getInstance().setClassPost(context, api + "getShopSet", params, ShopImageModel.class, result, isLoading);
	}
	
	/**企业信息**/
	public void shopHomePage(Context context, String keyword, int company_id, NetListener<List<ShopIndexModel>> result,boolean isLoading) {

		HttpParams params = new HttpParams();
		// keyword and company_id go together to shopHomePage, and the reply decodes as a list of
		// ShopIndexModel.
		params.put("keyword", keyword);
		params.put("company_id", company_id);
		params.put("token", UserCache.getInstance(context).getToken());
		Http2Util.getInstance().setListPost(context, api + "shopHomePage", params, result, ShopIndexModel.class, isLoading);
	}
}
