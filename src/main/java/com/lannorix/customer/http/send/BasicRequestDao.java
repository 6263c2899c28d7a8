/*
 * Implements the request interface by turning each call into a POST to a server endpoint and
 * reporting the outcome to a ResponseResultListener. Each endpoint method overwrites the shared
 * url with Comparams.getBaseUrl() plus a path, asks HttpRequestBuilder to convert its arguments
 * into RequestParams, and sends only when those params are non-empty. Every send goes through
 * sendRequest2Server, which hands the request to the HttpRequest singleton and maps the raw reply
 * through JsonParseData into success, re-login or failure. The generic request, sendRequest and
 * requestData methods choose the path from the operation code via getPath instead of a fixed
 * string.
 */
package com.lannorix.customer.http.send;

import com.lannorix.customer.R;
import com.lannorix.customer.comparam.Comparams;
import com.lannorix.customer.domain.entity.AnswerEntity;
import com.lannorix.customer.domain.entity.AttentionEntity;
import com.lannorix.customer.domain.entity.EditUserEntity;
import com.lannorix.customer.domain.entity.FilesEntity;
import com.lannorix.customer.domain.entity.FormEntity;
import com.lannorix.customer.domain.entity.LoginEntity;
import com.lannorix.customer.domain.entity.PushChannelIdEntity;
import com.lannorix.customer.domain.entity.RegisterEntity;
import com.lannorix.customer.domain.entity.SystemMsgEntity;
import com.lannorix.customer.domain.entity.TemplateEntity;
import com.lannorix.customer.domain.entity.VerfityCodeEntity;
import com.lannorix.customer.data.UserData;
import com.lannorix.customer.http.OperateCode;
import com.lannorix.customer.http.receiver.JsonParseData;
import com.lannorix.customer.listener.BasicRequestListener;
import com.lannorix.customer.listener.ResponseResultListener;
import com.lannorix.customer.util.AppUtils;
import com.lannorix.customer.util.ToastHelper;
import com.lannorix.customer.util.ValueUtil;
import com.lidroid.xutils.http.RequestParams;

public class BasicRequestDao implements BasicHttpRequest {

	/**
	 * Shared by all endpoint methods; each one overwrites it just before sending, so it only ever
	 * holds the most recently built endpoint, while the sendRequest and requestData overloads
	 * build their URL inline and leave it untouched.
	 */
	private String url = "";

	/**
	 * The code is captured so the same value keys both the HTTP call and the JSON parser, letting
	 * JsonParseData pick the response shape for that operation.
	 */
	private void sendRequest2Server(final int code, String url,
			RequestParams params, final ResponseResultListener listener) {

		HttpRequest.instance().getResponseFromServer(code, url, params,
				new BasicRequestListener() {

					@Override
					public void onRequestSuccess(int operationCode,
							String successResult) {

						// The parser returns a message string, and an empty one is treated as
						// success; the reply is parsed even when no listener was supplied.
						String msg = JsonParseData.instance().parseJson(code,
								successResult);

						if (!ValueUtil.isEmpty(listener)) {
							if (ValueUtil.isStrEmpty(msg)) {
								listener.onSuccess();
							} else {
								// When the parsed result is exactly "A002", the listener gets
								// loginAgain() instead of onFailed(), and a "login timed out"
								// toast is shown, so onFailed is not called in this case.
								if ("A002".equals(msg)) {
									listener.loginAgain();
									ToastHelper.showToast("登录超时");
								} else {
									// Any other non-empty parse result is passed to the caller as
									// the failure text.
									listener.onFailed(msg);
								}
							}
						}
					}

					@Override
					public void onRequestFailure(int operationCode,
							String failMsg) {
						// On a transport failure the server's failMsg is discarded and the caller
						// always receives the localized R.string.error_msg text instead.
						if (ValueUtil.isNotEmpty(listener)) {
							String error = ValueUtil
									.getString(R.string.error_msg);
							listener.onFailed(error);

						}
					}

					// A cancelled request triggers no listener callback, so callers hear neither
					// success nor failure.
					@Override
					public void onRequestCancel(int operationCode) {

					}
				});

	}

	/**
	 * 登录
	 */
	@Override
	public void login(int operationCode, LoginEntity loginEntity,
			ResponseResultListener responseResultListener) {

		url = Comparams.getBaseUrl() + "customer/op/login";

		RequestParams requestParams = HttpRequestBuilder.instance()
				.sendLoginEntity(loginEntity);

		// If the builder yields empty params, nothing is sent and the listener is never called;
		// the same guard appears in every endpoint method below.
		if (ValueUtil.isNotEmpty(requestParams)) {
			sendRequest2Server(operationCode, url, requestParams,
					responseResultListener);
		}
	}

	/**
	 * 注册
	 */
	@Override
	public void register(int operationCode, RegisterEntity registerEntity,
			ResponseResultListener responseResultListener) {

		url = Comparams.getBaseUrl() + "customer/op/register";

		RequestParams requestParams = HttpRequestBuilder.instance()
				.sendRegisterEntity(registerEntity);

		if (ValueUtil.isNotEmpty(requestParams)) {
			sendRequest2Server(operationCode, url, requestParams,
					responseResultListener);
		}
	}

	/**
	 * 发送验证码
	 */
	@Override
	public void sendVerfityCode(int operationCode,
			VerfityCodeEntity verfifyCodeEntity,
			ResponseResultListener responseResultListener) {
		// Unlike most endpoints here, this path has no "customer/" prefix.
		url = Comparams.getBaseUrl() + "phoneCode/sendVerification";

		RequestParams requestParams = HttpRequestBuilder.instance()
				.sendVerfityCodeEntity(verfifyCodeEntity);

		if (ValueUtil.isNotEmpty(requestParams)) {
			sendRequest2Server(operationCode, url, requestParams,
					responseResultListener);
		}
	}

	/**
	 * 获取系统消息
	 */
	@Override
	public void getSystemMsg(int operationCode,
			SystemMsgEntity systemMsgEntity,
			ResponseResultListener responseResultListener) {

		url = Comparams.getBaseUrl() + "msg/system/list";

		RequestParams requestParams = HttpRequestBuilder.instance()
				.sendSystemMsgEntity(systemMsgEntity);
		if (ValueUtil.isNotEmpty(requestParams)) {
			sendRequest2Server(operationCode, url, requestParams,
					responseResultListener);
		}
	}

	/**
	 * 关注医生
	 */
	@Override
	public void attentionDoctor(int operationCode,
			AttentionEntity attentionEntity,
			ResponseResultListener responseResultListener) {

		// Same flow as login: the entity is turned into params by the builder, and a non-empty
		// result is posted here.
		url = Comparams.getBaseUrl() + "customer/doctor/subscribe";

		RequestParams requestParams = HttpRequestBuilder.instance()
				.sendAttentionEntity(attentionEntity);

		if (ValueUtil.isNotEmpty(requestParams)) {
			sendRequest2Server(operationCode, url, requestParams,
					responseResultListener);

		}
	}

	/**
	 * 获得用户信息
	 */
	@Override
	public void getUserInfo(int operationCode, String accessToken,
			ResponseResultListener responseResultListener) {

		url = Comparams.getBaseUrl() + "customer/op/info";

		RequestParams requestParams = HttpRequestBuilder.instance()
				.sendUserInfoEntity(accessToken);

		if (ValueUtil.isNotEmpty(requestParams)) {
			sendRequest2Server(operationCode, url, requestParams,
					responseResultListener);
		}

	}

	/**
	 * 获取所有医生列表
	 */
	@Override
	public void getAllDoctorList(int operationCode, String accessToken,
			String page, ResponseResultListener responseResultListener) {

		// The page argument travels as a string parameter together with the token; the path itself
		// does not change per page.
		url = Comparams.getBaseUrl() + "customer/doctor/myDoctor";

		RequestParams requestParams = HttpRequestBuilder.instance()
				.sendAllDoctorsListEntity(accessToken, page);

		if (ValueUtil.isNotEmpty(requestParams)) {
			sendRequest2Server(operationCode, url, requestParams,
					responseResultListener);
		}

	}

	/**
	 * 扫码获得医生个人信息
	 */
	@Override
	public void qrcodeDoctorInfo(int operationCode, String accessToken,
			String qrcode, ResponseResultListener responseResultListener) {

		url = Comparams.getBaseUrl() + "customer/doctor/detail";

		RequestParams requestParams = HttpRequestBuilder.instance()
				.sendDoctorInfoEntity(accessToken, qrcode);

		if (ValueUtil.isNotEmpty(requestParams)) {
			sendRequest2Server(operationCode, url, requestParams,
					responseResultListener);
		}

	}

	/**
	 * 获取药方模板列表
	 */
	@Override
	public void getTemplateList(int operationCode, String accessToken,
			ResponseResultListener responseResultListener) {

		url = Comparams.getBaseUrl() + "customer/template/list";

		RequestParams requestParams = HttpRequestBuilder.instance()
				.getTemplateListEntity(accessToken);

		if (ValueUtil.isNotEmpty(requestParams)) {
			sendRequest2Server(operationCode, url, requestParams,
					responseResultListener);
		}

	}

	/**
	 * 获取城市列表
	 */
	@Override
	public void getCityList(int operationCode, String accessToken,
			ResponseResultListener responseResultListener) {

		url = Comparams.getBaseUrl() + "customer/dict/cityList";

		RequestParams requestParams = HttpRequestBuilder.instance()
				.getCityList(accessToken);

		if (ValueUtil.isNotEmpty(requestParams)) {
			sendRequest2Server(operationCode, url, requestParams,
					responseResultListener);
		}
	}

	/**
	 * 获取调查表
	 */
	@Override
	public void getSurveyForm(int operationCode, FormEntity formEntity,
			int surveyID, ResponseResultListener responseResultListener) {
		// The survey id goes into the path rather than the params; for example, surveyID 7 gives
		// base URL + "customer/survey/7".
		url = Comparams.getBaseUrl() + "customer/survey/" + surveyID;

		RequestParams requestParams = HttpRequestBuilder.instance()
				.getSurveyForm(formEntity);

		if (ValueUtil.isNotEmpty(requestParams)) {
			sendRequest2Server(operationCode, url, requestParams,
					responseResultListener);
		}
	}

	/**
	 * 获取药方列表
	 */
	@Override
	public void getNoteList(int operationCode, String accessToken,
			ResponseResultListener responseResultListener) {
		url = Comparams.getBaseUrl() + "customer/notes/list";

		RequestParams requestParams = HttpRequestBuilder.instance()
				.getNoteList(accessToken);

		if (ValueUtil.isNotEmpty(requestParams)) {
			sendRequest2Server(operationCode, url, requestParams,
					responseResultListener);
		}
	}

	/**
	 * 获取药方详情
	 */
	@Override
	public void getNoteInfo(int operationCode, String accessToken, int noteId,
			ResponseResultListener responseResultListener) {

		// The note id is part of the path, so the builder receives only the access token; noteId
		// 15 produces base URL + "customer/notes/15".
		url = Comparams.getBaseUrl() + "customer/notes/" + noteId;

		RequestParams requestParams = HttpRequestBuilder.instance()
				.getNoteInfo(accessToken);

		if (ValueUtil.isNotEmpty(requestParams)) {
			sendRequest2Server(operationCode, url, requestParams,
					responseResultListener);
		}
	}

	/**
	 * 获取模板详情
	 */
	@Override
	public void getTemplateInfo(int operationCode,
			TemplateEntity templateEntity,
			ResponseResultListener responseResultListener) {

		url = Comparams.getBaseUrl() + "customer/template/info";

		RequestParams requestParams = HttpRequestBuilder.instance()
				.getTemplateInfo(templateEntity);

		if (ValueUtil.isNotEmpty(requestParams)) {
			sendRequest2Server(operationCode, url, requestParams,
					responseResultListener);
		}
	}

	/**
	 * 退出登录
	 */
	@Override
	public void loginout(int operationCode, String loginout,
			ResponseResultListener responseResultListener) {

		// The token-like string passed in as loginout is what the builder turns into the logout
		// params.
		url = Comparams.getBaseUrl() + "customer/op/logout";

		RequestParams requestParams = HttpRequestBuilder.instance()
				.loginout(loginout);

		if (ValueUtil.isNotEmpty(requestParams)) {
			sendRequest2Server(operationCode, url, requestParams,
					responseResultListener);
		}
	}

	/**
	 * 修改个人信息
	 */
	@Override
	public void editUserInfo(int operationCode,
			EditUserEntity editUserEntity,
			ResponseResultListener responseResultListener) {

		url = Comparams.getBaseUrl() + "customer/op/edit";

		RequestParams requestParams = HttpRequestBuilder.instance()
				.editUserInfo(editUserEntity);

		if (ValueUtil.isNotEmpty(requestParams)) {
			sendRequest2Server(operationCode, url, requestParams,
					responseResultListener);
		}
	}

	/**
	 * 多媒体上传
	 */
	@Override
	public void mediaUpload(int operationCode, FilesEntity filesEntity,
			ResponseResultListener responseResultListener) {
		// Upload goes through the same POST path as every other call; how files are attached is
		// left to HttpRequestBuilder.mediaUpload.
		url = Comparams.getBaseUrl() + "media/upload";

		RequestParams requestParams = HttpRequestBuilder.instance()
				.mediaUpload(filesEntity);

		if (ValueUtil.isNotEmpty(requestParams)) {
			sendRequest2Server(operationCode, url, requestParams,
					responseResultListener);
		}
	}

	/**
	 * 上传调查表
	 */
	@Override
	public void editSurveyAnswerInfo(int operationCode,
			AnswerEntity answerEntity,
			ResponseResultListener responseResultListener) {

		url = Comparams.getBaseUrl() + "customer/survey/answer";

		RequestParams requestParams = HttpRequestBuilder.instance()
				.doSurveyAnswer(answerEntity);

		if (ValueUtil.isNotEmpty(requestParams)) {
			sendRequest2Server(operationCode, url, requestParams,
					responseResultListener);
		}
	}

	/**
	 * 反馈
	 */
	@Override
	public void feedBack(int operationCode, String accessToken,
			String content, ResponseResultListener responseResultListener) {
		// Feedback takes the token and free text as separate arguments rather than an entity.
		url = Comparams.getBaseUrl() + "feedback/new";

		RequestParams requestParams = HttpRequestBuilder.instance().feedBack(
				accessToken, content);

		if (ValueUtil.isNotEmpty(requestParams)) {
			sendRequest2Server(operationCode, url, requestParams,
					responseResultListener);
		}
	}

	/**
	 * 上传推送channelId
	 */
	@Override
	public void pushChannelId(int operationCode,
			PushChannelIdEntity pushChannelIdEntity,
			ResponseResultListener responseResultListener) {

		// Registers the push channel id; the entity is converted like all other entities.
		url = Comparams.getBaseUrl() + "pushchannel/register";

		RequestParams requestParams = HttpRequestBuilder.instance()
				.pushChannel(pushChannelIdEntity);
		if (ValueUtil.isNotEmpty(requestParams)) {

			sendRequest2Server(operationCode, url, requestParams,
					responseResultListener);
		}
	}

	/**
	 * 获取医生详情
	 */
	@Override
	public void getDoctorInfo(int operationCode, int doctorId,
			ResponseResultListener responseResultListener) {

		// Only the numeric doctor id is handed to the builder; no access token is passed in by
		// this method.
		url = Comparams.getBaseUrl() + "customer/doctor/doctorInfo";

		RequestParams requestParams = HttpRequestBuilder.instance()
				.getDoctorInfo(doctorId);

		if (ValueUtil.isNotEmpty(requestParams)) {

			sendRequest2Server(operationCode, url, requestParams,
					responseResultListener);
		}

	}

	/**
	 * 新版本接口的路径
	 */
	private String getPath(int operationCode) {
		// Maps an operation code to one of the Comparams path constants; a code not listed returns
		// "", so the final URL becomes the base URL alone.
		switch (operationCode) {
		case OperateCode.ATTENTION_DOCTOR:
			return Comparams.ATTENTION_DOCTOR;
		case OperateCode.EDIT_USER_INFO:
			return Comparams.EDIT_USER_INFO;
		case OperateCode.SURVEY_ANSWER_INFO:
			return Comparams.SURVEY_ANSWER_INFO;
		case OperateCode.AREA_LIST:
			return Comparams.AREA_LIST;
		case OperateCode.MSG_STATUS:
			return Comparams.MSG_STATUS;
		case OperateCode.VERSION_CHECK:
			return Comparams.VERSION_CHECK;
		case OperateCode.CHAT_LIST:
			return Comparams.CHAT_LIST;
		case OperateCode.CHAT_SEND:
			return Comparams.CHAT_SEND;
		case OperateCode.CHAT_CONTACTS:
			return Comparams.CHAT_CONTACTS;
		case OperateCode.UPLOAD_TOKEN:
			return Comparams.UPLOAD_TOKEN;
		case OperateCode.CHANGE_PASSWORD:
			return Comparams.CHANGE_PASSWORD;
		case OperateCode.SHARE_TEMPLATE:
			return Comparams.SHARE_TEMPLATE;
		default:
			return "";
		}
	}

	/**
	 * 新版本的通用请求:路径由操作码决定,参数取自实体的字段
	 */
	public void request(int operationCode, Object entity,
			ResponseResultListener responseResultListener) {

		// The path comes from getPath, and sendEntity builds params from the entity's fields, so a
		// new endpoint needs a case in getPath rather than a new method.
		url = Comparams.getBaseUrl() + getPath(operationCode);

		RequestParams requestParams = HttpRequestBuilder.instance()
				.sendEntity(entity);
		if (ValueUtil.isNotEmpty(requestParams)) {
			sendRequest2Server(operationCode, url, requestParams,
					responseResultListener);
		}
	}

	public void sendRequest(int operationCode, Object entity,
			ResponseResultListener responseResultListener) {
		// Thin alias that delegates to request with the same arguments.
		request(operationCode, entity, responseResultListener);
	}

	/**
	 * 只带登录令牌的请求
	 */
	public void sendRequest(int operationCode,
			ResponseResultListener responseResultListener) {
		// The params are created here and get a "token" entry, so they are never empty and the
		// request is always attempted, even if the stored login token is empty.
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("token", UserData.instance()
				.getLoginToken());
		sendRequest2Server(operationCode, Comparams.getBaseUrl()
				+ getPath(operationCode), requestParams, responseResultListener);
	}

	/**
	 * 带当前版本号的请求(版本检查)
	 */
	public void requestData(int operationCode,
			ResponseResultListener responseResultListener) {
		// Sends the installed app's version code as text, for example version code 12 becomes the
		// parameter "12".
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("versionCode",
				String.valueOf(AppUtils.getAppVersionCode()));
		sendRequest2Server(operationCode, Comparams.getBaseUrl()
				+ getPath(operationCode), requestParams, responseResultListener);
	}

}
