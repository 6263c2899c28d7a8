/*
 * Read-only view of a survey form's results. It fetches the form by the id in the "token" extra,
 * then lists each question's result with the total score and the question count. The request
 * carries the same FormEntity fields as the answering screen, and updateUI reads the response from
 * SurveyFormData.
 */
package com.lannorix.customer.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.lannorix.customer.R;
import com.lannorix.customer.adapter.QuestionResultAdapter;
import com.lannorix.customer.base.BaseActivity;
import com.lannorix.customer.comparam.AppManager;
import com.lannorix.customer.data.SurveyFormData;
import com.lannorix.customer.data.UserData;
import com.lannorix.customer.domain.Question;
import com.lannorix.customer.domain.SurveyForm;
import com.lannorix.customer.domain.entity.FormEntity;
import com.lannorix.customer.http.OperateCode;
import com.lannorix.customer.listener.ResponseResultListener;
import com.lannorix.customer.util.DialogUtils;
import com.lannorix.customer.util.ToastHelper;
import com.lannorix.customer.util.ValueUtil;
import com.lannorix.customer.view.Titlebar.TitleSyle;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 表单测试结果
 */
public class TemplateResultActivity extends BaseActivity {
	@ViewInject(R.id.lvFormResult)
	private ListView lvFormResult;
	@ViewInject(R.id.tvNum)
	private TextView tvNum;
	@ViewInject(R.id.tvScore)
	private TextView tvScore;
	
	private SurveyForm form;
	private String title;
	/**
	 * Form id read from the "token" extra; Bundle.getInt yields 0 when it is absent.
	 */
	private int linkId;
	private QuestionResultAdapter adapter=null;
	private List<Question> questionList=null;
	private String token;
	private int linkPointId=0,doctorId=0;
	

	@Override
	protected void installViews() {
		setContentView(R.layout.activity_template_result);
		ViewUtils.inject(this);
		initTitleSyle(TitleSyle.LeftBtn,R.string.txt_form_title);
	}

	@Override
	protected void registerEvents() {
		
	}

	@Override
	protected void initData() {
		Bundle bundle=getIntent().getExtras();
		if (ValueUtil.isNotEmpty(bundle)) {
			String title=bundle.getString("userInfo");
			if (ValueUtil.isStrNotEmpty(title)) {
				initTitleSyle(TitleSyle.LeftBtn, title);
			}
			linkId=bundle.getInt("token");
		}
		token=UserData.instance().getLoginToken();
		linkPointId=AppManager.getLinkPointId();
		doctorId=AppManager.getDoctorId();
		questionList=new ArrayList<Question>();
		// Bound to an empty list so the ListView has an adapter before the form arrives.
		adapter=new QuestionResultAdapter(this, questionList);
		lvFormResult.setAdapter(adapter);
		getSurveyFormInfo(linkId);
	}
	
	/**
	 * 获取评估表内容
	 */
	private void getSurveyFormInfo(final int linkId){
		// Without a login token no request is sent and no wait dialog appears.
		if (!ValueUtil.isStrEmpty(token)) {
			FormEntity entity = new FormEntity();
			entity.setToken(token);
			entity.setDoctorId(doctorId);
			entity.setLinkPointId(linkPointId);
			dao.getSurveyForm(OperateCode.SURVEY_INFO, entity,linkId, new ResponseResultListener() {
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
	 * 根据问题列表更新Adapter
	 */
	protected void updateUI(){
		form = SurveyFormData.getSurveyForm();
		if (!ValueUtil.isEmpty(form)) {
			title=form.getTitle();
			int score=form.getScore();
			// A score of 0 leaves tvScore as laid out; both branches set the form's title.
			if (score!=0) {
				tvScore.setText(score+"分");
				initTitleSyle(TitleSyle.LeftBtn, title);
			}else {
				initTitleSyle(TitleSyle.LeftBtn, title);
			}
			questionList=form.getQuestionList();
			// An empty or missing question list leaves the count and the list unchanged.
			if (!ValueUtil.isListEmpty(questionList)) {
				int allIndex=questionList.size();
				tvNum.setText(String.format(getString(R.string.txt_question_num),allIndex));
				adapter.notifyDataSetChanged(questionList);
			}
		}
	}
	
	@Override
	protected void resumeData() {
		
	}

}
