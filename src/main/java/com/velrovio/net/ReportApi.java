/*
 * Fetches statistics and report data under Api/Report/. Each method posts the cached user token
 * and, for most of them, a begin_time and end_time range; Http2Util then decodes the reply into
 * the listener's model. Some endpoints serve two shapes chosen by a type value. attendanceReport
 * and diaryReport1 each have a day variant decoded as one object and a month variant decoded as a
 * list, so the type sent must match the decoder used. Calls go through the shared instance that
 * getInstance creates on first use.
 */
package com.velrovio.net;

import android.content.Context;

import com.velrovio.model.AlarmAnalyezeModel;
import com.velrovio.model.AlarmAnalyzeMonthModel;
import com.velrovio.model.CustomerReportModel;
import com.velrovio.model.DiaryReportDayModel;
import com.velrovio.model.DiaryReportModel;
import com.velrovio.model.DiaryReportMonthModel;
import com.velrovio.model.OrderAnalyzeCommodityModel;
import com.velrovio.model.OrderAnalyzeCustomerModel;
import com.velrovio.model.OrderAnalyzeDayModel;
import com.velrovio.model.OrderAnalyzeEmployeeModel;
import com.velrovio.model.ReportHomeModel;
import com.velrovio.model.SellProfitsModel;
import com.velrovio.model.VisitReportModel;
import com.velrovio.util.UserCache;

import java.util.List;

import org.kymjs.kjframe.http.HttpParams;

public class ReportApi {

	private static ReportApi reportApi;
	/**
	 * Prefix that each report method joins to its endpoint name.
	 */
	private String api = "Api/Report/";

	public static ReportApi getInstance() {
		if (reportApi == null) {
			reportApi = new ReportApi();
		}
		return reportApi;
	}

	/**工作报告首页**/
	public void reportHomePage(Context context, NetListener<ReportHomeModel> result, boolean isLoading) {
		HttpParams params = new HttpParams();
		params.put("token", UserCache.getInstance(context).getToken());
		// type is sent as the String "1" here, while the other methods send ints. It is fixed, so
		// callers cannot choose another value.
		params.put("type", "1");
		Http2Util.getInstance().setClassPost(context, api + "reportHomePage", params, ReportHomeModel.class, result, isLoading);
	}
	
	/**下属工作报告**/
	public void diaryReport(Context context,int type,NetListener<DiaryReportModel> result, boolean isLoading) {
		HttpParams params = new HttpParams();
		params.put("token", UserCache.getInstance(context).getToken());
		// No time range is sent; the type argument alone selects the data.
		params.put("type", type);
		Http2Util.getInstance().setClassPost(context, api + "diaryReport", params, DiaryReportModel.class, result, isLoading);
	}
	
	/**客户情况统计**/
	public void customerReport(Context context,String time_from,String time_end,NetListener<CustomerReportModel> result, boolean isLoading) {
		HttpParams params = new HttpParams();
		params.put("token", UserCache.getInstance(context).getToken());
		// time_from and time_end go under begin_time and end_time, the key names every ranged
		// method here uses; their format is whatever the caller passes.
		params.put("begin_time", time_from);
		params.put("end_time", time_end);
		Http2Util.getInstance().setClassPost(context, api + "customerReport", params, CustomerReportModel.class, result, isLoading);
	}
	
	/**客户拜访统计**/
	public void visitReport(Context context,String time_from,String time_end,NetListener<VisitReportModel> result, boolean isLoading) {
		HttpParams params = new HttpParams();
		params.put("token", UserCache.getInstance(context).getToken());
		params.put("begin_time", time_from);
		params.put("end_time", time_end);
		// Same shape as customerReport; only the endpoint and the model differ.
		Http2Util.getInstance().setClassPost(context, api + "visitReport", params, VisitReportModel.class, result, isLoading);
	}
	
	/**员工考勤统计  type:1(天) 2(月)**/
	public void attendanceReport(Context context,String time_from,String time_end,int type,NetListener<AlarmAnalyezeModel> result, boolean isLoading) {
		HttpParams params = new HttpParams();
		params.put("token", UserCache.getInstance(context).getToken());
		params.put("begin_time", time_from);
		params.put("end_time", time_end);
		// Per the method's note, type 1 means day and 2 means month, but this method always
		// decodes one AlarmAnalyezeModel; the month list comes through attendanceMonthReport.
		params.put("type", type);
		Http2Util.getInstance().setClassPost(context, api + "attendanceReport", params, AlarmAnalyezeModel.class, result, isLoading);
	}
	/**月考勤统计**/
	public void attendanceMonthReport(Context context,String time_from,String time_end,NetListener<List<AlarmAnalyzeMonthModel>> result, boolean isLoading) {
		HttpParams params = new HttpParams();
		params.put("token", UserCache.getInstance(context).getToken());
		params.put("begin_time", time_from);
		params.put("end_time", time_end);
		// type is fixed at 2 so the reply fits the list decoding below, on the same
		// attendanceReport endpoint.
		params.put("type", 2);
		Http2Util.getInstance().setListPost(context, api + "attendanceReport", params, result, AlarmAnalyzeMonthModel.class, isLoading);
	}
	
	/**销售统计时**/
	public void salesReportByDays(Context context,String time_from,String time_end,NetListener<OrderAnalyzeDayModel> result, boolean isLoading) {
		HttpParams params = new HttpParams();
		params.put("token", UserCache.getInstance(context).getToken());
		params.put("begin_time", time_from);
		params.put("end_time", time_end);
		// The four sales methods share the range parameters and differ only in endpoint and model
		// class.
		Http2Util.getInstance().setClassPost(context, api + "salesReportByDays", params, OrderAnalyzeDayModel.class, result, isLoading);
	}
	
	/**员工销售统计**/
	public void salesReportByEmployee(Context context,String time_from,String time_end,NetListener<OrderAnalyzeEmployeeModel> result, boolean isLoading) {
		HttpParams params = new HttpParams();
		params.put("token", UserCache.getInstance(context).getToken());
		params.put("begin_time", time_from);
		params.put("end_time", time_end);
		Http2Util.getInstance().setClassPost(context, api + "salesReportByEmployee", params, OrderAnalyzeEmployeeModel.class, result, isLoading);
	}
	/**客户订货统计**/
	public void salesReportByCustomer(Context context,String time_from,String time_end,NetListener<OrderAnalyzeCustomerModel> result, boolean isLoading) {
		HttpParams params = new HttpParams();
		params.put("token", UserCache.getInstance(context).getToken());
		params.put("begin_time", time_from);
		params.put("end_time", time_end);
		// Per customer, on the salesReportByCustomer endpoint.
		Http2Util.getInstance().setClassPost(context, api + "salesReportByCustomer", params, OrderAnalyzeCustomerModel.class, result, isLoading);
	}
	/**商品热销统计**/
	public void salesReportByWare(Context context,String time_from,String time_end,NetListener<OrderAnalyzeCommodityModel> result, boolean isLoading) {
		HttpParams params = new HttpParams();
		params.put("token", UserCache.getInstance(context).getToken());
		params.put("begin_time", time_from);
		params.put("end_time", time_end);
		// Per product, on the salesReportByWare endpoint.
		Http2Util.getInstance().setClassPost(context, api + "salesReportByWare", params, OrderAnalyzeCommodityModel.class, result, isLoading);
	}
	
	/**工作报告统计分析--日报**/
	public void diaryReportDay(Context context,String time_from,String time_end,NetListener<DiaryReportDayModel> result, boolean isLoading) {
		HttpParams params = new HttpParams();
		params.put("token", UserCache.getInstance(context).getToken());
		params.put("begin_time", time_from);
		params.put("end_time", time_end);
		// The fixed type 1 pairs with single-object decoding. This posts to diaryReport1, not the
		// diaryReport endpoint used by diaryReport above.
		params.put("type", 1);
		Http2Util.getInstance().setClassPost(context, api + "diaryReport1", params, DiaryReportDayModel.class, result, isLoading);
	}
	
	/**工作报告统计分析--月报**/
	public void diaryReportMonth(Context context,String time_from,String time_end,NetListener<List<DiaryReportMonthModel>> result, boolean isLoading) {
		HttpParams params = new HttpParams();
		params.put("token", UserCache.getInstance(context).getToken());
		params.put("begin_time", time_from);
		params.put("end_time", time_end);
		// type 2 on the same diaryReport1 endpoint pairs with the list decoder, giving one
		// DiaryReportMonthModel per item.
		params.put("type", 2);
		Http2Util.getInstance().setListPost(context, api + "diaryReport1", params, result,DiaryReportMonthModel.class, isLoading);
	}
	
	/**分析统计--销售记账--月&&年**/
	public void sellProfit(Context context,String time_from,String time_end,int type,NetListener<SellProfitsModel> result, boolean isLoading) {
		HttpParams params = new HttpParams();
		params.put("token", UserCache.getInstance(context).getToken());
		params.put("begin_time", time_from);
		params.put("end_time", time_end);
		// type is passed through from the caller; per the method's note it selects month or year.
		params.put("type", type);
		// The endpoint is sellProfitV1, and SellProfitsModel is used whatever the type.
		Http2Util.getInstance().setClassPost(context, api + "sellProfitV1", params, SellProfitsModel.class, result, isLoading);
	}
}
