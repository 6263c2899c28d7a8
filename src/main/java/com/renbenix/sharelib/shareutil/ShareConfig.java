/*
 * Holds the constant tables the share library reads: five share labels with two parallel icon
 * arrays, two customer icons, and enums that map share targets, content models and app builds to
 * the string or int codes that other classes compare against.
 */
package com.renbenix.sharelib.shareutil;

import com.renbenix.sharelib.R;

public class ShareConfig {

	public static final String[] shareLabels = {"微信","朋友圈","QQ好友","QQ空间","新浪微博"};
	public static final String[] patientTips = {"已分组病人","提醒当前患者"};
	/**
	 * Five entries, as many as shareLabels and doctorShareIcons; any code that pairs these arrays
	 * by index relies on equal length and order.
	 */
	public static final int[] shareIcons = {
			R.drawable.share_weixin_selector,
			R.drawable.share_wxfriend_selector,
			R.drawable.share_qq_selector,
			R.drawable.share_qzone_selector,
			R.drawable.share_sina_selector
	};
	//医生端
	public static final int[] doctorShareIcons = {
		R.drawable.doctor_share_weixin_selector,
		R.drawable.doctor_share_wxfriend_selector,
		R.drawable.doctor_share_qq_selector,
		R.drawable.doctor_share_qzone_selector,
		R.drawable.doctor_share_sina_selector
	};
	//患者端		
	public static final int[] customerShareIcons = {
		R.drawable.share_customer_selector,
		R.drawable.share_service_customer_selector,
	};

	/**
	 * 分享类型：1：微信、2：朋友圈、3：qq、4：qq空间、5：新浪微博
	 */
	public enum ShareMarketType {
		/**
		 * Values 1 to 5 follow the order of shareLabels; 6 and 7 go past its five entries.
		 */
		shareToWX("1"),
		shareToWxFriends("2"), 
		shareToQQ("3"), 
		shareToQQzone("4"), 
		shareToSina("5"),
		shareToCustomer("6"),
		shareSerivceCustomer("7");
		private final String value;

		private ShareMarketType(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}
	
	/**
	 * 医生知到：1001
	 * 医生模板：1002
	 * 医微发布：1003 
	 * 我的二维码：1004
	 * 病人添加：1005
	 * 项目邀请：1006
	 */
	public enum ShareModelType {
		/**
		 * ShareUtil.showShareDialog compares a bean's type with these codes to choose which
		 * placeholder keys it fills, so each code must stay unique or it would match two branches.
		 */
		doctorKnows(1001),
		doctorTemplate(1002),
		doctorIfuPublish(1003),
		doctorMyqr(1004),
		doctorAddFriends(1005),
		doctorProjectCommon(1006),
		doctorProjectSponsor(1007),
		
		customerKnows(2001),
		customerIfuPublish(2002),
		customerIfuSpace(2003);
		
		private final int code;
		private ShareModelType(int code){
			this.code = code;
		}
		public int getCode() {
			return code;
		}
		
	}
	
	/**
	 * 患者端：1
	 * 医生端：2
	 */
	public enum ApkType {
		/**
		 * WXEntryActivity compares the stored "apkType" preference with these values to choose its
		 * WeChat app id.
		 */
		isCustomerApk("1"),
		isDocotorApk("2");
		private final String value;
		private ApkType(String value){
			this.value = value;
		}
		public String getValue(){
			return value;
		}
	}
	
	

}
