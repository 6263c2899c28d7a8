/*
 * Fetches one note for a care point, using the id from the "token" extra, and shows its content
 * and title. A "userInfo" extra, when present, sets the title until updateUI replaces it with the
 * note's own title read from NotesData.
 */
package com.lannorix.customer.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.lannorix.customer.R;
import com.lannorix.customer.base.BaseActivity;
import com.lannorix.customer.data.NotesData;
import com.lannorix.customer.data.UserData;
import com.lannorix.customer.domain.NoteDomain;
import com.lannorix.customer.http.OperateCode;
import com.lannorix.customer.listener.ResponseResultListener;
import com.lannorix.customer.util.DialogUtils;
import com.lannorix.customer.util.ToastHelper;
import com.lannorix.customer.util.ValueUtil;
import com.lannorix.customer.view.Titlebar.TitleSyle;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 病程节点提醒
 */
public class TemplateNotesActivity extends BaseActivity {
	@ViewInject(R.id.tvNotes)
	private TextView tvNotes;

	@Override
	protected void installViews() {
		setContentView(R.layout.activity_notes);
		ViewUtils.inject(this);
		initTitleSyle(TitleSyle.LeftBtn, "须知");
		activityList.add(this);
	}

	@Override
	protected void registerEvents() {

	}

	@Override
	protected void initData() {
		Bundle bundle=getIntent().getExtras();
		if (!ValueUtil.isEmpty(bundle)) {
			String title=bundle.getString("userInfo");
			if (ValueUtil.isStrNotEmpty(title)) {
				initTitleSyle(TitleSyle.LeftBtn, title);
			}
			// The id comes from the "token" extra; without extras no note is requested.
			int id=bundle.getInt("token");
			getNoteInfo(id);
		}
	}
	
	/**
	 * 获取病程节点的检查提醒
	 */
	private void getNoteInfo(int id){
		String token=UserData.instance().getLoginToken();
		// Without a login token no request is sent and no wait dialog appears.
		if (!ValueUtil.isStrEmpty(token)) {
			dao.getNoteInfo(OperateCode.NOTES_INFO, token, id, new ResponseResultListener() {
				@Override
				public void onSuccess() {
					DialogUtils.dismissDialog();
					updateUI();
				}
				@Override
				public void onFailed(String result) {
					DialogUtils.dismissDialog();
					ToastHelper.showToast(result);
				}
				@Override
				public void loginAgain() {
					DialogUtils.dismissDialog();
					openLoginAct();
				}
			});
			DialogUtils.waitDialog(this);
		}
	}
	
	/**
	 * 刷新UI
	 */
	protected void updateUI(){
		NoteDomain note=NotesData.getNoteDomain();
		// If NotesData holds no note, the text view and title keep their earlier values.
		if (!ValueUtil.isEmpty(note)) {
			tvNotes.setText(note.getContent());
			String title=note.getTitle();
			initTitleSyle(TitleSyle.LeftBtn, title);
		}
	}

	@Override
	protected void resumeData() {

	}
}
