package com.lannorix.customer.http;

/**
 * Request codes used by JsonParseData.getdataByCode as switch labels, so each value must stay
 * unique.
 */
public class OperateCode {
	
	public final static int LOGIN = 100;//登录
	public final static int REGISTER = 101;//注册
	public final static int SEND_VERIFICATION = 102;//验证码
	public final static int SEND_NEWS = 104;//发送消息
	public final static int CUSTOMER_INFO = 105;//病患者信息
	/**
	 * Listed out of numeric order: 103 is declared after 105.
	 */
	public final static int GET_NEWS = 103;//获取消息
	public final static int MODEL_DATAS = 106;//模板列表
	public final static int MODEL_INFO = 107;//模板详情
	public final static int QRCODE_GET_DOCTOR = 108;//通过id获取医生
	public final static int SYSTEM_MSG = 109;//系统消息
	public final static int ATTENTION_DOCTOR = 110;//关注医生
	public final static int USER_INFO = 111;//更新个人信息
	/**
	 * Parsed the same way as USER_INFO.
	 */
	public final static int EDIT_USER_INFO = 112;//编辑个人信息
	public final static int MY_ALL_DOCTORS = 113;//我关注的医生
	public final static int DOCTOR_INFO = 114;//医生信息
	public final static int TEMPLATE_LIST = 115;//随访模板信息列表
	public final static int CITY_LIST = 116;//查询城市列表
	public final static int TEMPLATE_INFO = 117;//随访模板详情
	public final static int NOTES_LIST = 118;//获取笔记列表
	public final static int NOTES_INFO = 119;//获取笔记详情
	public final static int SURVEY_INFO = 120;//获取问卷详情
	public final static int SURVEY_ANSWER_INFO = 121;//回答问卷详情
	public final static int LOGIN_OUT = 122;//退出登录事件
	public final static int MEDIA_UPLOAD = 123;//媒体文件上传
	public final static int FEED_BACK = 124;//反馈事件
	public final static int PUSH_CHANNEL = 125;//向服务端发送ID
	public final static int AREA_LIST = 127;//地区列表
	public final static int MSG_STATUS = 130;//消息标记已读
	public final static int VERSION_CHECK = 138;//版本检查
	public final static int CHAT_LIST = 140;//聊天记录
	public final static int CHAT_SEND = 141;//发送聊天消息
	public final static int CHAT_CONTACTS = 143;//聊天联系人
	public final static int UPLOAD_TOKEN = 144;//七牛上传凭证
	public final static int CHANGE_PASSWORD = 145;//修改密码
	public final static int SHARE_TEMPLATE = 146;//分享模板
}
