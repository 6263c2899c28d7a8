/*
 * Constants shared across screens: string keys for Bundle extras and stored values, request codes
 * for starting activities for a result, and enums that pair each option with its code. Most enums
 * keep a string code, while ChatMsgContentType and UploadFileType keep ints.
 */
package com.lannorix.customer.comparam;

public class BundleKey {
	public final static String USER_KEY = "userInfo";
	public final static String PWD_KEY = "password";
	public final static String DOCTOR_INFO = "doctorInfo";
	public final static String POINT_ID = "pointId";
	public final static String TOKEN_KEY = "token";
	public final static String HAS_SHORT = "hasShortCut";

	/**
	 * Request codes 1 to 7 are distinct, so onActivityResult can tell which started screen
	 * returned; a new code must not reuse one of these.
	 */
	public final static int REQUEST_CODE = 1;
	public final static int CITY_CODE = 2;
	public final static int HOSPITAL_CODE = 3;
	public final static int DEPARTMENT_CODE = 4;
	public final static int DESC_CODE = 5;
	public final static int TAKE_PICTURE = 6;
	public final static int FROM_PHOTOS = 7;// 从本地

	/**
	 * Each constant carries a message type code as a string, which getType returns, e.g. ChartMesg
	 * gives "4000".
	 */
	public enum MsgNewsType {
		SysMsg("3001"), SysCuMsg("3100"), SysSurvey("3101"), ReCuNote("3102"), ReCuGrouped(
				"3103"), ReCuOPTime("3104"), ReCuRecord("3105"), ChartMesg("4000");
		private final String type;

		MsgNewsType(String type) {
			this.type = type;
		}

		public String getType() {
			return type;
		}
	}

	public enum CustDesc {
		/**
		 * Unlike the other enums, this one holds no code of its own, only its constant names.
		 */
		surgery_1, arthritis_2, lumbar_disc_3, osteoporosis_4, soft_tissue_5, others_6, others_4
	}

	public enum CustomerStatus {
		/**
		 * The codes run opposite to the declaration order: grouped is "2" and ungrouped is "1".
		 */
		CustomerGroup("2"), CustomerUnGroup("1");
		private final String type;

		CustomerStatus(String type) {
			this.type = type;
		}

		public String getType() {
			return type;
		}
	}

	public enum PointStatus {
		later("0"), current("1"), finished("2"), onlyRead("3");
		private final String type;

		PointStatus(String type) {
			this.type = type;
		}

		public String getType() {
			return type;
		}

		/**
		 * Returns the same value as getType; both accessors read the one stored code.
		 */
		public String getValue() {
			return type;
		}
	}

	public enum CertifyStatus {
		/**
		 * 0正常，1待审核，2注销，3未验证，4认证中，5账号过期，6认证失败
		 * 
		 */
		CertifySuccess("0"), CertifyWait("1"), CertifyLogout("2"), CertifyNotAudit(
				"3"), Certifying("4"), CertifyLock("5"), CertifyFail("6");
		private final String type;

		CertifyStatus(String type) {
			this.type = type;
		}

		public String getType() {
			return type;
		}
	}

	/**
	 * Answer kinds are coded "1" to "5"; getValue returns the same code as getType.
	 */
	public enum QuestionType {
		SingleAnswer("1"), DoubleAnswer("2"), JudgeAnswer("3"), StarAnswer("4"), EditAnswer(
				"5");
		private final String type;

		QuestionType(String type) {
			this.type = type;
		}

		public String getType() {
			return type;
		}

		public String getValue() {
			return type;
		}
	}

	/**
	 * * 文本0 图片1 音频2 视频3 网页4
	 *
	 */
	public enum ContentType {
		/**
		 * Of the kinds listed above, only text "0" and web page "4" are defined.
		 */
		Txt("0"), Link("4");
		private final String type;

		ContentType(String type) {
			this.type = type;
		}

		public String getType() {
			return type;
		}
	}

	/**
	 * 男0女1
	 */
	public enum SexType {
		WOMAN("1"), MAN("0");
		private final String type;

		SexType(String type) {
			this.type = type;
		}

		public String getType() {
			return type;
		}

		public String getValue() {
			return type;
		}
	}

	/**
	 * 聊天内容类型:文本0 图片1 音频2
	 */
	public enum ChatMsgContentType {
		/**
		 * Uses int codes here, unlike the string codes of the content enums; getValue and
		 * getContentType return the same number.
		 */
		txt(0), photo(1), voice(2);
		private final int value;

		ChatMsgContentType(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}

		public int getContentType() {
			return value;
		}
	}

	/**
	 * 上传文件类型,与QinIuUtil.QiniuFileType一致:图片1 音频2
	 */
	public enum UploadFileType {
		/**
		 * Both accessors return the same int, e.g. voice gives 2.
		 */
		img(1), voice(2);
		private final int value;

		UploadFileType(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}

		public int getFileType() {
			return value;
		}
	}

	public enum MsgStatus {
		unread("0"), read("1");
		private final String value;

		MsgStatus(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}

	public enum LinkType {
		form("0"), knows("1");
		private final String value;

		LinkType(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}

	/**
	 * 须知内容:文本0 网页4,与ContentType一致
	 */
	public enum NoteType {
		/**
		 * Uses the same codes as ContentType Txt and Link, "0" and "4".
		 */
		localContent("0"), urlContent("4");
		private final String value;

		NoteType(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}

	public enum UpdateStatus {
		/**
		 * "0" marks an optional update and "1" a required one.
		 */
		canUpdate("0"), mustUpdate("1");
		private final String value;

		UpdateStatus(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}

	public enum DoctorModify {
		/**
		 * Holds a single constant, coded "1".
		 */
		isDocot("1");
		private final String value;

		DoctorModify(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}
}
