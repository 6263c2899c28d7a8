/*
 * Supplies server addresses and request names. getBaseUrl and getUploadUrl take an address from a
 * JVM system property when it is set and non-empty, and otherwise fall back to built-in constants,
 * with ConfigUtil.isTestHttp choosing between the test and production API roots. The string
 * constants below are API path suffixes, and the nested Key class names the request parameters.
 */
package com.lannorix.customer.comparam;

import com.lannorix.customer.util.ConfigUtil;

public class Comparams {
	private final static String BASE_Test_URL = "https://apitest.service.example/api/";
	private final static String BASE_URL = "https://api.service.example/api/";


	/**
	 * Public and fixed; unlike the API root, it has no test variant and no property override.
	 */
	public final static String DOWNLOAD_URL = "https://api.service.example/";
	private final static String UPLOAD_URL = "http://upload.qiniu.com";
	
	public static String getBaseUrl() {
		// The system property customer.baseUrl points the app at another server, e.g. a local one.
		String url = System.getProperty("customer.baseUrl");
		// An empty property counts as unset: with customer.baseUrl set to "" the length check
		// fails and the built-in URL is used.
		if (url != null && url.length() > 0) {
			return url;
		}
		return ConfigUtil.isTestHttp() ? BASE_Test_URL : BASE_URL;
	}

	/**
	 * 七牛的上传地址;系统属性customer.uploadUrl可换成别的上传服务
	 */
	public static String getUploadUrl() {
		String url = System.getProperty("customer.uploadUrl");
		if (url != null && url.length() > 0) {
			return url;
		}
		// The default upload address, used when customer.uploadUrl is null or empty.
		return UPLOAD_URL;
	}

	/**
	 * Paths are relative, with no leading slash, to fit the trailing slash of the base URLs.
	 */
	public final static String CITY_LIST = "customer/dict/cityList";
	public final static String EDIT_USER_INFO = "customer/op/edit";
	public final static String LOGIN = "customer/op/login";
	public final static String REGISTER = "customer/op/register";
	public final static String LOGIN_OUT = "customer/op/logout";
	public final static String PUSH_CHANNEL = "pushchannel/register";
	public final static String SEND_VERIFICATION = "phoneCode/sendVerification";
	public final static String MY_ALL_DOCTORS = "customer/doctor/myDoctor";
	public final static String GET_DOCTOR_INFO = "customer/doctor/doctorInfo";
	public final static String NOTES_LIST = "customer/notes/list";
	/**
	 * This path and SURVEY_INFO end in a slash, unlike the others, so a further path segment can
	 * be appended straight after them.
	 */
	public final static String NOTES_INFO = "customer/notes/";
	public final static String SURVEY_INFO = "customer/survey/";
	public final static String SYSTEM_MSG = "msg/system/list";
	public final static String ATTENTION_DOCTOR = "customer/doctor/subscribe";
	public final static String QRCODE_DOCTOR_INFO = "customer/doctor/detail";
	public final static String SURVEY_ANSWER_INFO = "customer/survey/answer";
	public final static String FEED_BACK="feedback/new";
	public final static String TEMPLATE_LIST = "customer/template/list";
	public final static String TEMPLATE_INFO = "customer/template/info";
	public final static String MEDIA_UPLOAD = "media/upload";
	public final static String USER_INFO = "customer/op/info";
	public final static String AREA_LIST = "customer/dict/areaList";
	public final static String MSG_STATUS = "msg/status/read";
	public final static String VERSION_CHECK = "common/version/check";
	public final static String CHAT_LIST = "chat/msg/list";
	public final static String CHAT_SEND = "chat/msg/send";
	public final static String CHAT_CONTACTS = "chat/contact/list";
	public final static String UPLOAD_TOKEN = "media/upload/token";
	public final static String CHANGE_PASSWORD = "customer/op/changePwd";
	public final static String SHARE_TEMPLATE = "share/template/list";

	/**
	 * Request parameter names; USER_TYPE and USERTYPE hold the same string, so either one gives
	 * the same request key.
	 */
	public static class Key {
		public final static String ID = "id";
		public final static String MOBILE = "mobile";
		public final static String PASSWORD = "password";
		public final static String TYPE = "type";
		public final static String REAL_NAME = "realName";
		public final static String DOCTORID = "doctorId";
		public final static String USER_TYPE = "userType";
		public final static String TOKEN = "token";
		public final static String OSTYPE = "osType";
		public final static String CHANNELID = "channelId";
		public final static String PAGE = "page";
		public final static String CUSTOMERNAME = "customerName";
		public final static String CUSTOMERCODE = "customerCode";
		public final static String EXTHOSPITALID = "extHospitalId";
		public final static String BEDNO = "bedNo";
		public final static String CHECK_CODE = "checkCode";
		public final static String USERTYPE = "userType";
		public final static String CUSBASIC = "cusBasic";
		public final static String FILE = "file";
		public final static String LINKPOINTID = "linkPointId";
		public final static String QRCODE = "qrcode";
		public final static String ANSWERCONTENT = "answerContent";
		public final static String SURVEYID = "surveyId";
		public final static String CONTENT = "content";
		public final static String HOSPITAL = "hospital";
		public final static String CUSTOMERDESC = "customerDesc";
		public final static String LOGIN_NAME = "loginName";
		public final static String WEIXINURL = "weixinUrl";
	}
}
