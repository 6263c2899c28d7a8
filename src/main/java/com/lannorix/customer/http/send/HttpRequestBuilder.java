/*
 * Turns app data objects and plain strings into xUtils RequestParams form bodies, with one builder
 * method per server call, all reached through one lazily created shared instance. Each method
 * checks its input first and returns null when it is empty, so callers must treat null as "do not
 * send". Calls that need only the token share getEntityOnlyToken, and sendEntity builds a body
 * from any object's own fields by reflection. Numbers are sent as decimal text, and getDoctorInfo
 * reads the login token from UserData instead of taking it as an argument.
 */
package com.lannorix.customer.http.send;

import com.lannorix.customer.data.UserData;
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
import com.lannorix.customer.util.ValueUtil;
import com.lidroid.xutils.http.RequestParams;

public class HttpRequestBuilder {
	
	/**
	 * Shared instance, built on the first call to instance().
	 */
	private static HttpRequestBuilder instance = null;
	
	public static HttpRequestBuilder instance() {
		// The outer check skips locking once the instance exists; the inner check, made while
		// holding the lock, stops a thread that waited on the lock from building a second
		// instance.
		if (instance == null) {
			synchronized (HttpRequestBuilder.class) {
				if (instance == null) {
					instance = new HttpRequestBuilder();
				}
			}
		}
		return instance;
	}
	
	/**
	 * login params
	 * @param loginEntity
	 * @return
	 */
	public RequestParams sendLoginEntity(LoginEntity loginEntity) {
		// An input rejected by ValueUtil.isEmpty yields null rather than a body with empty fields;
		// every entity builder here follows this rule.
		if (ValueUtil.isEmpty(loginEntity)) return null;
		RequestParams param = new RequestParams();
		param.addBodyParameter("loginName", loginEntity.getLoginName());
		param.addBodyParameter("password", loginEntity.getPassword());
		return param;
	}
	
	/**
	 * register params
	 * @param registerEntity
	 * @return
	 */
	public RequestParams sendRegisterEntity(RegisterEntity registerEntity) {
		// Only the entity itself is checked; its five fields are passed on as they are.
		if (ValueUtil.isEmpty(registerEntity)) return null;
		RequestParams param = new RequestParams();
		param.addBodyParameter("loginName", registerEntity.getLoginName());
		param.addBodyParameter("password", registerEntity.getPassword());
		param.addBodyParameter("mobile", registerEntity.getMobile());
		param.addBodyParameter("realName", registerEntity.getRealName());
		param.addBodyParameter("checkCode", registerEntity.getCheckCode());
		return param;
	}
	
	/**
	 * 获取验证码 params
	 * @param verfityCodeEntity
	 * @return
	 */
	public RequestParams sendVerfityCodeEntity(VerfityCodeEntity verfityCodeEntity) {
		if (ValueUtil.isEmpty(verfityCodeEntity)) return null;
		RequestParams param = new RequestParams();
		param.addBodyParameter("loginName", verfityCodeEntity.getLoginName());
		param.addBodyParameter("userType", verfityCodeEntity.getUserType());
		return param;
	}
	
	/**
	 * 获取系统消息 params
	 * @param systemMsgEntity
	 * @return
	 */
	public RequestParams sendSystemMsgEntity(SystemMsgEntity systemMsgEntity) {
		if (ValueUtil.isEmpty(systemMsgEntity)) return null;
		RequestParams param = new RequestParams();
		param.addBodyParameter("token", systemMsgEntity.getToken());
		param.addBodyParameter("page", systemMsgEntity.getPage());
		param.addBodyParameter("type", systemMsgEntity.getType());
		return param;
	}
	
	/**
	 * 关注医生 params
	 * @param attentionEntity
	 * @return
	 */
	public RequestParams sendAttentionEntity(AttentionEntity attentionEntity) {
		if (ValueUtil.isEmpty(attentionEntity)) return null;
		RequestParams param = new RequestParams();
		param.addBodyParameter("token", attentionEntity.getToken());
		param.addBodyParameter("mobile", attentionEntity.getMobile());
		param.addBodyParameter("qrcode", attentionEntity.getQrcode());
		param.addBodyParameter("customerName", attentionEntity.getCustomerName());
		param.addBodyParameter("customerCode", attentionEntity.getCustomerCode());
		param.addBodyParameter("customerDesc", attentionEntity.getCustomerDesc());
		param.addBodyParameter("bedNo", attentionEntity.getBedNo());
		param.addBodyParameter("hospital", attentionEntity.getHospital());
		return param;
	}
	
	/**
	 * 获取患者信息
	 * params
	 * @param token 
	 * @return
	 */
	public RequestParams sendUserInfoEntity(String token) {
		// Delegates to getEntityOnlyToken, so the body holds only the token.
		return getEntityOnlyToken(token);
	}
	
	/**
	 * 获取所有医生的信息
	 * params
	 * @param token
	 * @param page
	 * @return
	 */
	public RequestParams sendAllDoctorsListEntity(String token , String page) {
		// Both values are required; if either fails ValueUtil.isStrEmpty the whole request is
		// dropped by returning null.
		if (ValueUtil.isStrEmpty(token) || ValueUtil.isStrEmpty(page)) return null;
		RequestParams param = new RequestParams();
		param.addBodyParameter("token", token);
		param.addBodyParameter("page", page);
		return param;
	}
	
	/**
	 * 根据二维码找到医生信息
	 * params
	 * @param token
	 * @param qrcode
	 * @return
	 */
	public RequestParams sendDoctorInfoEntity(String token , String qrcode) {
		if (ValueUtil.isStrEmpty(token) || ValueUtil.isStrEmpty(qrcode)) return null;
		RequestParams param = new RequestParams();
		param.addBodyParameter("token", token);
		// The scanned code goes out under the field name weixinUrl, not qrcode.
		param.addBodyParameter("weixinUrl", qrcode);
		return param;
	}
	
	/**
	 * 获取档案模板 params
	 * @param token
	 * @return
	 */
	public RequestParams getTemplateListEntity(String token) {
		return getEntityOnlyToken(token);
	}
	
	/*
	 * 获取城市列表/找城市
	 * params
	 */
	public RequestParams getCityList(String token) {
		return getEntityOnlyToken(token);
	}
	
	/*
	 * 开始答题
	 * params
	 */
	public RequestParams getSurveyForm(FormEntity formEntity) {
		if (ValueUtil.isEmpty(formEntity)) return null;
		RequestParams param = new RequestParams();
		param.addBodyParameter("token", formEntity.getToken());
		// Appending an empty string turns the number into text, e.g. 42 becomes "42".
		param.addBodyParameter("doctorId", formEntity.getDoctorId() + "");
		param.addBodyParameter("linkPointId", formEntity.getLinkPointId() + "");
		return param;
	}
	
	/*
	 * 获取日报列表
	 * params
	 */
	public RequestParams getNoteList(String token) {
		return getEntityOnlyToken(token);
	}
	
	/**
	 * 获取日报详细
	 * params
	 * @param token
	 * @return
	 */
	public RequestParams getNoteInfo(String token) {
		return getEntityOnlyToken(token);
	}
	
	/**
	 * 获取模板详情 params
	 * @param entity
	 * @return
	 */
	public RequestParams getTemplateInfo(TemplateEntity entity) {
		if (ValueUtil.isEmpty(entity)) return null;
		RequestParams param = new RequestParams();
		param.addBodyParameter("token", entity.getToken());
		int hospitalId = entity.getExtHospitalId();
		// Zero means no hospital, so the field is left out: an id of 0 sends only token and
		// doctorId, while 12 also sends extHospitalId=12.
		if (hospitalId != 0) {
			param.addBodyParameter("extHospitalId", hospitalId + "");
		}
		// doctorId is sent in every case, even when it is 0, unlike extHospitalId.
		param.addBodyParameter("doctorId", entity.getDoctorId() + "");
		return param;
	}
	
	/**
	 * Common body for every call that needs only the token; an empty token gives null, and each
	 * wrapper that delegates here returns that null as well.
	 */
	private RequestParams getEntityOnlyToken(String token) {
		if (ValueUtil.isStrEmpty(token)) return null;
		RequestParams param = new RequestParams();
		param.addBodyParameter("token", token);
		return param;
	}

	/*
	 * 登出登录
	 * params
	 */
	public RequestParams loginout(String token) {
		return getEntityOnlyToken(token);
	}
	
	/*
	 * 编辑用户信息
	 * params
	 */
	public RequestParams editUserInfo(EditUserEntity entity) {
		if (ValueUtil.isEmpty(entity)) return null;
		RequestParams param = new RequestParams();
		param.addBodyParameter("token", entity.getToken());
		param.addBodyParameter("cusBasic", entity.getCusBasic());
		return param;
	}
	
	/*
	 * 上传图片
	 * params
	 */
	public RequestParams mediaUpload(FilesEntity entity) {
		if (ValueUtil.isEmpty(entity)) return null;
		RequestParams param = new RequestParams();	
		param.addBodyParameter("token", entity.getToken());
		param.addBodyParameter("file", entity.getFile());
		param.addBodyParameter("type", entity.getType());
		param.addBodyParameter("userType", entity.getUserType());		
		return param;
	}
	
	/*
	 * 提交答案
	 * params
	 */
	public RequestParams doSurveyAnswer(AnswerEntity entity) {
		if (ValueUtil.isEmpty(entity)) return null;
		RequestParams param = new RequestParams();
		param.addBodyParameter("token", entity.getToken());
		param.addBodyParameter("doctorId", entity.getDoctorId() + "");
		param.addBodyParameter("surveyId", entity.getSurveyId() + "");
		param.addBodyParameter("linkPointId", entity.getLinkPointId() + "");
		// getAnswerContent() must not be null, because toString() is called on it without a check.
		param.addBodyParameter("answerContent", entity.getAnswerContent().toString());
		return param;
	}
	
	/*
	 * 意见反馈
	 * params
	 */
	public RequestParams feedBack(String token, String content) {
		if (ValueUtil.isEmpty(token) || ValueUtil.isStrEmpty(content)) return null;
		RequestParams param = new RequestParams();
		param.addBodyParameter("token", token);
		param.addBodyParameter("content", content);
		return param;
	}
	
	/*
	 * 上传push的channelid
	 * params
	 */
	public RequestParams pushChannel(PushChannelIdEntity entity) {
		if (ValueUtil.isEmpty(entity)) return null;
		RequestParams param = new RequestParams();
		param.addBodyParameter("token", entity.getToken());
		param.addBodyParameter("channelId", entity.getChannelId());
		param.addBodyParameter("osType", entity.getOsType());
		return param;
	}
	
	/**
	 * 获取医生信息
	 * @param doctorId
	 * @return
	 */
	public RequestParams getDoctorInfo(int doctorId) {
		// The token comes from the logged-in session in UserData, so this returns null when no
		// login token is stored.
		String token = UserData.instance().getLoginToken();
		if (ValueUtil.isStrEmpty(token)) return null;
		RequestParams param = new RequestParams();
		param.addBodyParameter("token", token);
		param.addBodyParameter("doctorId", doctorId+"");
		return param;
	}

	/**
	 * 新版本接口:实体的每个非空字段作为同名参数
	 */
	public RequestParams sendEntity(Object entity) {
		if (ValueUtil.isEmpty(entity)) return null;
		RequestParams param = new RequestParams();
		try {
			// getDeclaredFields lists only the fields declared on the runtime class itself, so
			// inherited fields are not sent.
			for (java.lang.reflect.Field field : entity.getClass().getDeclaredFields()) {
				// Static fields belong to the class, not to this entity, so they are skipped.
				if (java.lang.reflect.Modifier.isStatic(field.getModifiers())) continue;
				// Needed so that private fields can be read.
				field.setAccessible(true);
				Object value = field.get(entity);
				// Null fields are left out, but primitive fields are never null: an int page of 0
				// is still sent as page=0, and a token "abc" is sent as token=abc.
				if (value != null) {
					param.addBodyParameter(field.getName(), String.valueOf(value));
				}
			}
		} catch (IllegalAccessException e) {
			// If a field cannot be read, the partly built body is dropped and null is returned,
			// the same failure result the other builders use.
			return null;
		}
		return param;
	}
}
