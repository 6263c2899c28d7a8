/*
 * Turns server replies into domain objects and stores them in shared holders. parseJson is the
 * entry point: it checks the reply's resCode and, only for "0000", hands the raw text to
 * getdataByCode, which picks a parser by the request code from OperateCode. Each parser reads
 * either "model" (one object) or "resultList" (an array, with "pageCount" and "currentPage" in
 * some replies). It maps that data with Gson and writes it to a static or singleton store such as
 * UserData, DoctorData or NotesData, so callers read results from those stores, not from a return
 * value. The parsers catch their own JSON errors, so a "0000" reply counts as success even when
 * nothing gets stored. Two public methods decode pushed message text straight into objects and
 * return them.
 */
package com.lannorix.customer.http.receiver;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lannorix.customer.comparam.rongyun.ChatHandle;
import com.lannorix.customer.data.AreaData;
import com.lannorix.customer.data.ChatData;
import com.lannorix.customer.data.QiniuData;
import com.lannorix.customer.data.ShareData;
import com.lannorix.customer.data.UpdateApkInfoData;
import com.lannorix.customer.domain.AreaDomain;
import com.lannorix.customer.domain.UpdateApkInfo;
import com.lannorix.customer.domain.chat.vo.FileModel;
import com.lannorix.customer.domain.chat.vo.MsgItem;
import com.lannorix.customer.data.CityData;
import com.lannorix.customer.data.DoctorData;
import com.lannorix.customer.data.FilesData;
import com.lannorix.customer.data.NotesData;
import com.lannorix.customer.data.SurveyFormData;
import com.lannorix.customer.data.SystemNewsData;
import com.lannorix.customer.data.TemplateRecordData;
import com.lannorix.customer.data.UserData;
import com.lannorix.customer.domain.CityDomain;
import com.lannorix.customer.domain.Doctor;
import com.lannorix.customer.domain.NoteDomain;
import com.lannorix.customer.domain.SurveyForm;
import com.lannorix.customer.domain.SystemNews;
import com.lannorix.customer.domain.Template;
import com.lannorix.customer.domain.TemplateRecord;
import com.lannorix.customer.domain.UserInfo;
import com.lannorix.customer.domain.entity.MsgCustomer;
import com.lannorix.customer.http.OperateCode;
import com.lannorix.customer.util.ValueUtil;
import com.renbenix.sharelib.bean.ShareBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口返回数据处理类
 */
public class JsonParseData {

	private static JsonParseData instance = null;

	/**
	 * Creates the parser on the first call. The null test is repeated inside the class lock so
	 * that two threads passing the first test together still create only one instance.
	 */
	public static JsonParseData instance() {
		if (instance == null) {
			// 线程同步
			synchronized (JsonParseData.class) {
				if (instance == null)
					instance = new JsonParseData();
			}
		}
		return instance;
	}

	/**
	 * 解析json数据
	 * 
	 * @return 成功时为空串，否则为错误描述
	 */
	public String parseJson(int request, String response) {
		String result = "";
		if (ValueUtil.isStrEmpty(response)) {
			result = "返回数据失败";
		} else {
			try {
				// Text that is not JSON, or that lacks resCode or resDesc, is logged and reported
				// as a failed reply.
				JSONObject jsonObject = new JSONObject(response);
				String resCode = jsonObject.getString("resCode");
				// Only "0000" leads to a parser. "A002" is returned as the code itself instead of
				// a description, and any other code returns the server's resDesc text. Example:
				// {"resCode":"1001","resDesc":"x"} returns "x" and stores nothing.
				if ("0000".equals(resCode)) {
					// The parser is given the whole reply text, not the JSONObject built above,
					// and parses it again itself.
					getdataByCode(request, response);
				} else if("A002".equals(resCode)){
					result = "A002";
				}else{
					result = jsonObject.getString("resDesc");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				result = "返回数据失败";
			}
		}
		return result;
	}

	private void getdataByCode(int request, String response) {
		// Request codes with no case here, for example SEND_NEWS, FEED_BACK or CHANGE_PASSWORD,
		// store nothing, so for them parseJson only reports the result code.
		switch (request) {
		case OperateCode.LOGIN:
			parseLoginData(response);
			break;
		case OperateCode.REGISTER:
			parseRegisterData(response);
			break;
		case OperateCode.SEND_VERIFICATION:
			parseVerfityCode(response);
			break;
		case OperateCode.SYSTEM_MSG:
			parseAllSystemNews(response);
			break;
		// EDIT_USER_INFO and USER_INFO share one parser, so both replace the same stored user.
		case OperateCode.EDIT_USER_INFO:
			parseEditUserData(response);
			break;
		case OperateCode.USER_INFO:
			parseEditUserData(response);
			break;
		case OperateCode.MY_ALL_DOCTORS:
			parseAllDoctorList(response);
			break;
		case OperateCode.DOCTOR_INFO:
			parseDoctorInfo(response);
			break;
		case OperateCode.TEMPLATE_LIST:
			parseTemplateList(response);
			break;
		case OperateCode.CITY_LIST:
			parseCityList(response);
			break;
		case OperateCode.TEMPLATE_INFO:
			parseTemplateInfo(response);
			break;
		case OperateCode.NOTES_LIST:
			parseNotesList(response);
			break;
		case OperateCode.NOTES_INFO:
			parseNotesInfo(response);
			break;

		case OperateCode.SURVEY_INFO:
			parseSurveyForm(response);
			break;

		case OperateCode.MEDIA_UPLOAD:
			parseUploadFiles(response);
			break;

		// Chat contacts reuse the followed-doctors parser, so this request replaces the same
		// doctor list and paging in DoctorData as MY_ALL_DOCTORS.
		case OperateCode.CHAT_CONTACTS:
			parseAllDoctorList(response);
			break;

		case OperateCode.AREA_LIST:
			parseAreaList(response);
			break;

		case OperateCode.VERSION_CHECK:
			parseUpdateApkInfo(response);
			break;

		case OperateCode.CHAT_LIST:
			parseChatList(response);
			break;

		case OperateCode.UPLOAD_TOKEN:
			parseUploadToken(response);
			break;

		case OperateCode.SHARE_TEMPLATE:
			parseShareTemplate(response);
			break;
		}
	}

	private void parseAreaList(String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			// The whole array is mapped in one Gson call. The list is stored before the paging
			// fields are read, so a reply without pageCount still replaces the area list, prints
			// the error and keeps the old page numbers.
			ArrayList<AreaDomain> areaList = new Gson().fromJson(jsonObject
					.getJSONArray("resultList").toString(),
					new TypeToken<ArrayList<AreaDomain>>() {
					}.getType());
			AreaData.setAreaList(areaList);
			AreaData.setAllPageCount(jsonObject.getInt("pageCount"));
			AreaData.setCurrentPage(jsonObject.getInt("currentPage"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 没有新版本时服务端不返回model
	 */
	private void parseUpdateApkInfo(String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			UpdateApkInfo info = null;
			// With no model, null is passed on, so the holder ends up with null and not the result
			// of an earlier check.
			if (jsonObject.has("model")) {
				info = new Gson().fromJson(jsonObject.getJSONObject("model")
						.toString(), UpdateApkInfo.class);
			}
			UpdateApkInfoData.instance().setUpdateApkInfo(info);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void parseChatList(String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			// Chat history uses the same order as the area list: the messages are stored first and
			// the paging fields after them.
			List<MsgItem> chatList = new Gson().fromJson(jsonObject
					.getJSONArray("resultList").toString(),
					new TypeToken<List<MsgItem>>() {
					}.getType());
			ChatData.setChatList(chatList);
			ChatData.setPageCount(jsonObject.getInt("pageCount"));
			ChatData.setCurrentPage(jsonObject.getInt("currentPage"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void parseShareTemplate(String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			// Share replies carry no paging fields, so only the list is stored.
			List<ShareBean> shareList = new Gson().fromJson(jsonObject
					.getJSONArray("resultList").toString(),
					new TypeToken<List<ShareBean>>() {
					}.getType());
			ShareData.setShareList(shareList);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void parseUploadToken(String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			// The upload credentials come from the model object and are mapped to FileModel in one
			// step; a reply without model prints the error and sets nothing.
			QiniuData.instance().setFileModel(new Gson().fromJson(
					jsonObject.getJSONObject("model").toString(), FileModel.class));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void parseUploadFiles(String response) {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(response);
			// parseJson has already required "0000" before dispatching here, so on that path this
			// test, and the same test in the parsers below, always passes.
			String resCode = jsonObject.getString("resCode");
			if ("0000".equals(resCode)) {
				String model = jsonObject.getString("model");
				// Only the part before the first comma is kept, e.g. "a.jpg,b.jpg" gives "a.jpg".
				// An empty model splits to one empty string, so nothing is stored and the previous
				// path stays.
				String temp[]=model.split(",");
				model = temp[0];
				if(ValueUtil.isStrNotEmpty(model))
				FilesData.setFilePath(model);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void parseNotesList(String response) {
		JSONObject jsonObject = null;
		List<NoteDomain> noteList = null;
		try {
			jsonObject = new JSONObject(response);
			String resCode = jsonObject.getString("resCode");
			if ("0000".equals(resCode)) {
				JSONArray resultList = jsonObject.getJSONArray("resultList");
				// noteList stays null for an empty array, so an empty result leaves NotesData as
				// it was. Items are added one at a time, so if the third entry is not an object,
				// the first two are still stored after the error is printed.
				if (resultList.length() > 0) {
					Gson gson = new Gson();
					noteList = new ArrayList<NoteDomain>();
					for (int i = 0; i < resultList.length(); i++) {
						JSONObject jsonObject2 = resultList
								.getJSONObject(i);
						NoteDomain noteDomain = gson.fromJson(
								jsonObject2.toString(), NoteDomain.class);
						noteList.add(noteDomain);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (ValueUtil.isListNotEmpty(noteList)) {
			NotesData.setNoteList(noteList);
		}
	}

	private void parseNotesInfo(String response) {
		JSONObject jsonObject = null;
		NoteDomain noteDomain = null;
		try {
			jsonObject = new JSONObject(response);
			String resCode = jsonObject.getString("resCode");
			if ("0000".equals(resCode)) {
				JSONObject jsonObject2 = jsonObject.getJSONObject("model");
				Gson gson = new Gson();
				noteDomain = gson.fromJson(jsonObject2.toString(),
						NoteDomain.class);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The note is stored only when a model was mapped; a reply without model prints the error
		// and keeps the previously stored note.
		if(ValueUtil.isNotEmpty(noteDomain)){
			NotesData.setNoteDomain(noteDomain);
		}
	}

	private void parseSurveyForm(String response) {
		JSONObject jsonObject = null;
		SurveyForm surveyForm = null;
		try {
			jsonObject = new JSONObject(response);
			String resCode = jsonObject.getString("resCode");
			if ("0000".equals(resCode)) {
				JSONObject jsonObject2 = jsonObject.getJSONObject("model");
				Gson gson = new Gson();
				surveyForm = gson.fromJson(jsonObject2.toString(),
						SurveyForm.class);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// As with notes, only a mapped model replaces the stored survey form.
		if(ValueUtil.isNotEmpty(surveyForm)){
			SurveyFormData.setSurveyForm(surveyForm);
		}
	}

	private void parseTemplateInfo(String response) {
		JSONObject jsonObject = null;
		Template template = null;
		try {
			jsonObject = new JSONObject(response);
			String resCode = jsonObject.getString("resCode");
			if ("0000".equals(resCode)) {
				JSONObject jsonObject2 = jsonObject.getJSONObject("model");
				Gson gson = new Gson();
				template = gson.fromJson(jsonObject2.toString(),
						Template.class);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// As with notes, only a mapped model replaces the stored template details in
		// TemplateRecordData.
		if(ValueUtil.isNotEmpty(template)){
			TemplateRecordData.setTemplateInfo(template);
		}
	}

	private void parseCityList(String response) {
		JSONObject jsonObject = null;
		List<CityDomain> cityList = null;
		try {
			jsonObject = new JSONObject(response);
			String resCode = jsonObject.getString("resCode");
			if ("0000".equals(resCode)) {
				JSONArray resultList = jsonObject.getJSONArray("resultList");
				// The same rules as the notes list apply: an empty array or an early error keeps
				// the old city list, and items read before an error are still stored.
				if (resultList.length() > 0) {
					Gson gson = new Gson();
					cityList = new ArrayList<CityDomain>();
					for (int i = 0; i < resultList.length(); i++) {
						JSONObject jsonObject2 = resultList
								.getJSONObject(i);
						CityDomain cityDomain = gson.fromJson(
								jsonObject2.toString(), CityDomain.class);
						cityList.add(cityDomain);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (ValueUtil.isListNotEmpty(cityList)) {
			CityData.setCityList(cityList);
		}
	}

	private void parseTemplateList(String response) {
		JSONObject jsonObject = null;
		List<TemplateRecord> templateList = null;
		try {
			jsonObject = new JSONObject(response);
			String resCode = jsonObject.getString("resCode");
			if ("0000".equals(resCode)) {
				JSONArray resultList = jsonObject.getJSONArray("resultList");
				// The same rules as the notes list apply to the template records stored in
				// TemplateRecordData.
				if (resultList.length() > 0) {
					Gson gson = new Gson();
					templateList = new ArrayList<TemplateRecord>();
					for (int i = 0; i < resultList.length(); i++) {
						JSONObject jsonObject2 = resultList
								.getJSONObject(i);
						TemplateRecord templateRecord = gson.fromJson(
								jsonObject2.toString(), TemplateRecord.class);
						templateList.add(templateRecord);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (ValueUtil.isListNotEmpty(templateList)) {
			TemplateRecordData.setRecordList(templateList);
		}
	}

	private void parseDoctorInfo(String response) {
		JSONObject jsonObject = null;
		Doctor doctor = null;
		try {
			jsonObject = new JSONObject(response);
			String resCode = jsonObject.getString("resCode");
			if ("0000".equals(resCode)) {
				JSONObject jsonObject2 = jsonObject.getJSONObject("model");
				Gson gson = new Gson();
				doctor = gson.fromJson(jsonObject2.toString(), Doctor.class);
				// The doctor is passed to ChatHandle.refushDoctoer before the null check below and
				// before it is stored in DoctorData through setQrcodeDoctor.
				ChatHandle.refushDoctoer(doctor);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (ValueUtil.isNotEmpty(doctor)) {
			DoctorData.setQrcodeDoctor(doctor);
		}
	}

	private void parseAllSystemNews(String response) {
		JSONObject jsonObject = null;
		// The list is created up front, but it is still stored only when it is not empty, while
		// the page numbers are set even for an empty page. Example: an empty resultList with
		// pageCount 3 and currentPage 3 updates the paging and keeps the old news list.
		ArrayList<SystemNews> newsList = new ArrayList<SystemNews>();
		try {
			jsonObject = new JSONObject(response);
			String resCode = jsonObject.getString("resCode");
			if ("0000".equals(resCode)) {
				JSONArray resultList = jsonObject.getJSONArray("resultList");

				if (resultList.length() > 0) {
					Gson gson = new Gson();
					for (int i = 0; i < resultList.length(); i++) {
						JSONObject jsonObject2 = resultList
								.getJSONObject(i);
						SystemNews value = gson.fromJson(
								jsonObject2.toString(), SystemNews.class);
						newsList.add(value);
					}
				}
				int pageCount = jsonObject.getInt("pageCount");
				SystemNewsData.setPageCount(pageCount);
				int currentPage = jsonObject.getInt("currentPage");
				SystemNewsData.setCurrentPage(currentPage);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (ValueUtil.isListNotEmpty(newsList)) {
			SystemNewsData.setNewsList(newsList);
		}
	}

	/**
	 * This parser serves both MY_ALL_DOCTORS and CHAT_CONTACTS, so either request replaces the
	 * same doctor list and paging in DoctorData.
	 */
	private void parseAllDoctorList(String response) {
		JSONObject jsonObject = null;
		ArrayList<Doctor> doctorList = new ArrayList<Doctor>();
		try {
			jsonObject = new JSONObject(response);
			String resCode = jsonObject.getString("resCode");
			if ("0000".equals(resCode)) {
				JSONArray resultList = jsonObject.getJSONArray("resultList");
				if (resultList.length() > 0) {
					Gson gson = new Gson();
					for (int i = 0; i < resultList.length(); i++) {
						JSONObject jsonObject2 = resultList
								.getJSONObject(i);
						Doctor doctor = gson.fromJson(jsonObject2.toString(),
								Doctor.class);
						// Each doctor is passed to ChatHandle.refushDoctoer as it is read, before
						// the list is stored.
						ChatHandle.refushDoctoer(doctor);
						doctorList.add(doctor);
					}
				}
				int pageCount = jsonObject.getInt("pageCount");
				DoctorData.setPageCount(pageCount);
				int currentPage = jsonObject.getInt("currentPage");
				DoctorData.setCurrentPage(currentPage);

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (ValueUtil.isListNotEmpty(doctorList)) {
			DoctorData.setMyDoctorsList(doctorList);
		}
	}

	private void parseVerfityCode(String response) {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(response);
			String resCode = jsonObject.getString("resCode");
			if ("0000".equals(resCode)) {

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void parseLoginData(String response) {
		JSONObject jsonObject = null;
		UserInfo user = null;
		try {
			jsonObject = new JSONObject(response);
			String resCode = jsonObject.getString("resCode");
			if ("0000".equals(resCode)) {
				JSONObject jsonObject2 = jsonObject.getJSONObject("model");
				Gson gson = new Gson();
				user = gson.fromJson(jsonObject2.toString(), UserInfo.class);
				// The token is read from the top level of the reply, beside model, not inside it.
				// Because user is already set, a reply without token prints the error and still
				// stores the user, while the old token is left unchanged.
				String token = jsonObject.getString("token");
				if(ValueUtil.isStrNotEmpty(token)){
					UserData.instance().setLoginToken(token);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (ValueUtil.isNotEmpty(user)) {
			UserData.instance().setUser(user);
		}
	}

	/**
	 * This parser works like parseLoginData but reads no token, so the stored login token is not
	 * touched.
	 */
	private void parseEditUserData(String response) {
		JSONObject jsonObject = null;
		UserInfo user = null;
		try {
			jsonObject = new JSONObject(response);
			String resCode = jsonObject.getString("resCode");
			if ("0000".equals(resCode)) {
				JSONObject jsonObject2 = jsonObject.getJSONObject("model");
				Gson gson = new Gson();
				user = gson.fromJson(jsonObject2.toString(), UserInfo.class);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (ValueUtil.isNotEmpty(user)) {
			UserData.instance().setUser(user);
		}
	}

	private void parseRegisterData(String response) {
		JSONObject jsonObject = null;
		UserInfo user = null;
		try {
			jsonObject = new JSONObject(response);
			String resCode = jsonObject.getString("resCode");
			if ("0000".equals(resCode)) {
				JSONObject jsonObject2 = jsonObject.getJSONObject("model");
				Gson gson = new Gson();
				user = gson.fromJson(jsonObject2.toString(), UserInfo.class);
				// The token is handled as in parseLoginData: an empty token is not stored, and a
				// missing one still lets the user be saved.
				String token = jsonObject.getString("token");
				if(ValueUtil.isStrNotEmpty(token)){
					UserData.instance().setLoginToken(token);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (ValueUtil.isNotEmpty(user)) {
			UserData.instance().setUser(user);
		}
	}

	// =========传递消息处理结果==================================================

	/**
	 * 收到推送消息处理，解析系统消息
	 */
	public SystemNews parseSystemNews(String content) {
		SystemNews news = null;
		// Empty input returns null without calling Gson.
		if (ValueUtil.isStrEmpty(content)) {
			return null;
		}
		// Any exception from Gson is printed and null is returned, so callers get null both for
		// empty input and for text that cannot be parsed.
		try {
			Gson gson = new Gson();
			news = gson.fromJson(content, SystemNews.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return news;
	}


	/**
	 * 收到推送消息处理，解析为MsgCustomer
	 */
	public MsgCustomer parseMsgCustomer(String content) {
		MsgCustomer msgCustomer = null;
		if (ValueUtil.isStrEmpty(content)) {
			return null;
		}
		Gson gson = new Gson();
		// There is no exception handling here, so text that Gson cannot parse throws to the
		// caller, unlike in parseSystemNews.
		msgCustomer = gson.fromJson(content, MsgCustomer.class);
		return msgCustomer;
	}

}
