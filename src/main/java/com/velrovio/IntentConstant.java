/*
 * String keys shared across the app for passing values between screens; interface fields are
 * implicitly public static final, so any class reads them without an instance.
 */
package com.velrovio;

public interface IntentConstant {
	String newsId = "newid";
	String ORDER_ID = "order_id";
	String WORKDAY = "workday";
	String OFFICEMODEL = "officemodel";
	String ORDER_DET_MODEL = "order_det_model";
	String C_TYPE = "ctype";
	String OFFICE_TYPE="office_type";
	String WEB_URL="web_url";
	// 专辑
	String EXTRA_ALBUM_NAME = "name";
	String EXTRA_IMAGE_LIST = "imagelist";
	String PLAN_ID="plan_id";
	
	String EMPLOYEE_ID = "employee_id";
	String PHOTO_URL="photo_url";
}
