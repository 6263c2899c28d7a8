package com.lannorix.customer.http.send;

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
import com.lannorix.customer.listener.ResponseResultListener;

/**
 * Client calls for the server endpoints of the customer app. No method returns a result; in
 * BasicRequestDao the outcome reaches the caller only through the ResponseResultListener, as
 * onSuccess, onFailed or loginAgain. operationCode is passed down to the HTTP layer and given to
 * JsonParseData.parseJson with the response body, so callers should pass the code that matches the
 * request. A call can end with no listener callback at all: when the request parameters come back
 * empty, when the URL is empty, or when the request is cancelled.
 */
public abstract interface BasicHttpRequest {

	/**
	 * 登录
	 * 
	 * @param operationCode
	 * @param loginEntity
	 * @param responseResultListener
	 */
	public abstract void login(int operationCode, LoginEntity loginEntity,
			ResponseResultListener responseResultListener);

	/**
	 * 注册
	 * 
	 * @param operationCode
	 * @param registerEntity
	 * @param responseResultListener
	 */
	public abstract void register(int operationCode,
			RegisterEntity registerEntity,
			ResponseResultListener responseResultListener);

	/**
	 * 发送验证码
	 * 
	 * @param operationCode
	 * @param verfifyCodeEntity
	 * @param responseResultListener
	 */
	public abstract void sendVerfityCode(int operationCode,
			VerfityCodeEntity verfifyCodeEntity,
			ResponseResultListener responseResultListener);

	/**
	 * 获取系统消息
	 * 
	 * @param operationCode
	 * @param systemMsgEntity
	 * @param responseResultListener
	 */
	public abstract void getSystemMsg(int operationCode,
			SystemMsgEntity systemMsgEntity,
			ResponseResultListener responseResultListener);

	/**
	 * 关注医生
	 * 
	 * @param operationCode
	 * @param attentionEntity
	 * @param responseResultListener
	 */
	public abstract void attentionDoctor(int operationCode,
			AttentionEntity attentionEntity,
			ResponseResultListener responseResultListener);

	/**
	 * 获得用户信息
	 * 
	 * @param operationCode
	 * @param accessToken
	 * @param responseResultListener
	 */
	public abstract void getUserInfo(int operationCode, String accessToken,
			ResponseResultListener responseResultListener);

	/**
	 * 获取所有医生列表
	 * 
	 * @param operationCode
	 * @param accessToken
	 * @param page
	 * @param responseResultListener
	 */
	public abstract void getAllDoctorList(int operationCode,
			String accessToken, String page,
			ResponseResultListener responseResultListener);

	/**
	 * 扫码获得医生个人信息
	 * 
	 * @param operationCode
	 * @param accessToken
	 * @param qrcode
	 * @param responseResultListener
	 */
	public abstract void qrcodeDoctorInfo(int operationCode,
			String accessToken, String qrcode,
			ResponseResultListener responseResultListener);

	/**
	 * 获取模板列表
	 * 
	 * @param operationCode
	 * @param accessToken
	 * @param responseResultListener
	 */
	public abstract void getTemplateList(int operationCode,
			String accessToken, ResponseResultListener responseResultListener);

	/**
	 * 获取城市列表
	 * 
	 * @param operationCode
	 * @param accessToken
	 * @param responseResultListener
	 */
	public abstract void getCityList(int operationCode, String accessToken,
			ResponseResultListener responseResultListener);

	/**
	 * 获取调查表
	 * 
	 * @param operationCode
	 * @param formEntity
	 * @param surveyID
	 * @param responseResultListener
	 */
	public abstract void getSurveyForm(int operationCode,
			FormEntity formEntity, int surveyID,
			ResponseResultListener responseResultListener);

	/**
	 * 获取药方列表
	 * 
	 * @param operationCode
	 * @param accessToken
	 * @param responseResultListener
	 */
	public abstract void getNoteList(int operationCode, String accessToken,
			ResponseResultListener responseResultListener);

	/**
	 * 获取药方详情
	 * 
	 * @param operationCode
	 * @param accessToken
	 * @param noteId
	 * @param responseResultListener
	 */
	public abstract void getNoteInfo(int operationCode, String accessToken,
			int noteId, ResponseResultListener responseResultListener);

	/**
	 * 获取模板详情
	 * 
	 * @param operationCode
	 * @param templateEntity
	 * @param responseResultListener
	 */
	public abstract void getTemplateInfo(int operationCode,
			TemplateEntity templateEntity,
			ResponseResultListener responseResultListener);

	/**
	 * 退出登录
	 * 
	 * @param operationCode
	 * @param loginout
	 * @param responseResultListener
	 */
	public abstract void loginout(int operationCode, String loginout,
			ResponseResultListener responseResultListener);

	/**
	 * 修改个人信息
	 * 
	 * @param operationCode
	 * @param editUserEntity
	 * @param responseResultListener
	 */
	public abstract void editUserInfo(int operationCode,
			EditUserEntity editUserEntity,
			ResponseResultListener responseResultListener);

	/**
	 * 多媒体上传
	 * 
	 * @param operationCode
	 * @param filesEntity
	 * @param responseResultListener
	 */
	public abstract void mediaUpload(int operationCode,
			FilesEntity filesEntity,
			ResponseResultListener responseResultListener);

	/**
	 * 上传调查表
	 * 
	 * @param operationCode
	 * @param answerEntity
	 * @param responseResultListener
	 */
	public abstract void editSurveyAnswerInfo(int operationCode,
			AnswerEntity answerEntity,
			ResponseResultListener responseResultListener);

	/**
	 * 反馈
	 * 
	 * @param operationCode
	 * @param accessToken
	 * @param content
	 * @param responseResultListener
	 */
	public abstract void feedBack(int operationCode, String accessToken,
			String content, ResponseResultListener responseResultListener);

	/**
	 * 上传推送channelId
	 * 
	 * @param operationCode
	 * @param pushChannelIdEntity
	 * @param responseResultListener
	 */
	public abstract void pushChannelId(int operationCode,
			PushChannelIdEntity pushChannelIdEntity,
			ResponseResultListener responseResultListener);

	/**
	 * 获取医生详情信息
	 */
	public abstract void getDoctorInfo(int operationCode, int doctorId,
			ResponseResultListener responseResultListener);

}
