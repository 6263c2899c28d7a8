/*
 * Loads a survey form for a care point and either shows its scored results or walks the user
 * through its questions one page at a time, then submits the chosen options. initData gathers the
 * login token, doctor id, link point id and form id, and getSurveyFormInfo requests the form; on
 * success updateUI reads it from SurveyFormData. A nonzero score switches to the read-only result
 * list. Otherwise initQuestionPages builds one QuestionView per question, whose next and up
 * callbacks move currentIndex, record answers into answerList and queue page changes through the
 * handler. Answering the last question, or tapping the title bar's right button, opens a confirm
 * dialog that posts answerList and on success returns to TemplateInfoActivity.
 */
package com.lannorix.customer.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lannorix.customer.R;
import com.lannorix.customer.adapter.QuestionResultAdapter;
import com.lannorix.customer.adapter.ViewPagerAdapter;
import com.lannorix.customer.base.BaseActivity;
import com.lannorix.customer.comparam.AppManager;
import com.lannorix.customer.data.SurveyFormData;
import com.lannorix.customer.data.UserData;
import com.lannorix.customer.domain.Question;
import com.lannorix.customer.domain.QuestionOption;
import com.lannorix.customer.domain.SurveyForm;
import com.lannorix.customer.domain.entity.AnswerContent;
import com.lannorix.customer.domain.entity.AnswerEntity;
import com.lannorix.customer.domain.entity.FormEntity;
import com.lannorix.customer.http.OperateCode;
import com.lannorix.customer.listener.OptionListener;
import com.lannorix.customer.listener.ResponseResultListener;
import com.lannorix.customer.util.DialogUtils;
import com.lannorix.customer.util.ToastHelper;
import com.lannorix.customer.util.ValueUtil;
import com.lannorix.customer.view.NoScrollViewPager;
import com.lannorix.customer.view.QuestionView;
import com.lannorix.customer.view.Titlebar.TitleSyle;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 模板表单测试
 */
public class TemplateFormActivity extends BaseActivity implements Callback {
	@ViewInject(R.id.lvFormResult)
	private ListView lvFormResult;
	@ViewInject(R.id.vpQuestion)
	private NoScrollViewPager vpQuestion;
	@ViewInject(R.id.tvNum)
	private TextView tvNum;
	@ViewInject(R.id.tvScore)
	private TextView tvScore;
	
	/**
	 * Set by updateUI from SurveyFormData; saveFormAnswer needs it non-null because it supplies
	 * the survey id.
	 */
	private SurveyForm form;
	private String title;
	private Handler handler;
	private int linkId;
	private ViewPagerAdapter adapter;
	private List<View> viewList;
	/**
	 * Index of the page in view. next() raises it to allIndex after the last answer, one past the
	 * final page, until the confirm dialog's cancel lowers it again.
	 */
	private int currentIndex=0;
	private List<Question> questionList=null;
	/**
	 * True when the loaded form already carries a nonzero score; it selects the result list over
	 * the pager and stops next() from recording answers.
	 */
	private boolean hasAnswer=false;
	/**
	 * One entry per answered question, keyed by question id; it stays null until the first answer
	 * creates it.
	 */
	private List<AnswerContent> answerList;
	private String token;
	private int linkPointId=0,doctorId=0;
	private int allIndex=0;
	private QuestionResultAdapter resultAdapter=null;
	private int pointId=0;

	@Override
	protected void installViews() {
		setContentView(R.layout.activity_form);
		ViewUtils.inject(this);
		initTitleSyle(TitleSyle.LeftBtn,R.string.txt_form_title);
		activityList.add(this);
	}

	@Override
	protected void registerEvents() {
		mTitleBar.setRightBtnOnClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showConfirmDialog(null);
			}
		});
		
	}

	@Override
	protected void initData() {
		handler=new Handler(this);
		Bundle bundle=getIntent().getExtras();
		if (ValueUtil.isNotEmpty(bundle)) {
			String title=bundle.getString("userInfo");
			if (ValueUtil.isStrNotEmpty(title)) {
				initTitleSyle(TitleSyle.LeftBtn, title);
			}
			// The form id comes from the "token" extra. Bundle.getInt yields 0 for an absent key,
			// as it does for pointId, which is only handed back to TemplateInfoActivity after
			// submission.
			linkId=bundle.getInt("token");
			pointId=bundle.getInt("pointId");
		}
		token=UserData.instance().getLoginToken();
		linkPointId=AppManager.getLinkPointId();
		doctorId=AppManager.getDoctorId();
		questionList=new ArrayList<Question>();
		// The adapter is bound to an empty list first so the ListView has an adapter before the
		// form arrives.
		resultAdapter=new QuestionResultAdapter(this, questionList);
		lvFormResult.setAdapter(resultAdapter);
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
	 * 提交,确认框
	 */
	protected void showConfirmDialog(final AnswerContent content){
		DialogUtils.showDialog(this, getString(R.string.txt_form_answer), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				saveFormAnswer();
			}
		}, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Undoes the increment next() makes after the last answer, so currentIndex points
				// at the last page again. The title bar button passes no answer and made no increment.
				if (!ValueUtil.isEmpty(content)) {
					currentIndex--;
				}
			}
		});
	}
	
	/**
	 * 保存表单答题
	 */
	protected void saveFormAnswer() {
		// Submission needs a token, at least one recorded answer and a loaded form; otherwise the
		// confirmed dialog closes with nothing sent. Only answered questions appear in the
		// payload.
		if (!ValueUtil.isStrEmpty(token)&&!ValueUtil.isListEmpty(answerList)&&!ValueUtil.isEmpty(form)) {
			AnswerEntity entity = new AnswerEntity();
			entity.setToken(token);
			entity.setDoctorId(doctorId);
			entity.setLinkPointId(linkPointId);
			entity.setSurveyId(form.getId());
			entity.setAnswerContent(answerList);
			dao.editSurveyAnswerInfo(OperateCode.SURVEY_ANSWER_INFO, entity, new ResponseResultListener() {
				@Override
				public void onSuccess() {
					DialogUtils.dismissDialog();
					showPushAnswerSuccess();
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
			DialogUtils.waitDialog(this,"正在提交,请稍等...");
		}
	}
	
	/**
	 * 提交成功提示框
	 */
	protected void showPushAnswerSuccess(){
		DialogUtils.showDialog(this, "表单答案提交成功", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Passing pointId back lets TemplateInfoActivity open on the same point, through
				// initData or onNewIntent, which both read "pointId".
				Bundle bundle = new Bundle();
				bundle.putInt("pointId", pointId);
				startCOActivity(TemplateInfoActivity.class, bundle);
				finish();
			}
		}, null);
	}
	
	/**
	 * 根据问题列表更新ViewPager
	 */
	protected void updateUI(){
		form = SurveyFormData.getSurveyForm();
		if (!ValueUtil.isEmpty(form)) {
			title=form.getTitle();
			initTitleSyle(TitleSyle.LeftBtn, title);
			int score=form.getScore();
			if (ValueUtil.isNotEmpty(score)&&score!=0) {
				tvScore.setText(score+"分");
				hasAnswer=true;
			}else {
				hasAnswer=false;
			}
			// Replaces the empty list given to the adapter; the result view receives the new list
			// through notifyDataSetChanged.
			questionList=form.getQuestionList();
			if (!ValueUtil.isListEmpty(questionList)) {
				allIndex=questionList.size();
				tvNum.setText(String.format(getString(R.string.txt_question_num),allIndex));
				if (hasAnswer) {
					lvFormResult.setVisibility(View.VISIBLE);
					vpQuestion.setVisibility(View.GONE);
					resultAdapter.notifyDataSetChanged(questionList);
				}else {
					lvFormResult.setVisibility(View.GONE);
					vpQuestion.setVisibility(View.VISIBLE);
					initQuestionPages();
				}	
			}
		}
	}
	
	/**
	 * 为每个问题创建答题页面
	 */
	private void initQuestionPages(){
		viewList=new ArrayList<View>();
		for (int i = 0; i < allIndex; i++) {
			Question question=questionList.get(i);
			QuestionView qView=new QuestionView(this);
			qView.update(question, i, allIndex,hasAnswer);
			qView.setSelectOptionListener(new OptionListener() {
				@Override
				public void next(int index,QuestionOption qOption) {
					// addAnswerContent runs before the increment below, so its last-page check
					// still sees the index of the page just answered.
					if (!hasAnswer) {
						addAnswerContent(index,qOption);
					}else {
						initTitleSyle(TitleSyle.LeftBtn, title);
					}
					currentIndex++;
					changeCurrentView();
					// Example with 5 questions: answering page 4 opens the confirm dialog,
					// currentIndex becomes 5, and no page message is sent because there is no page
					// 5.
					if (!(currentIndex==allIndex)) {
						handler.sendEmptyMessage(1);
					}
				}
				@Override
				public void up(int index,QuestionOption qOption) {
					// Going back lowers the index first so changeCurrentView and the queued move
					// both use the earlier page.
					currentIndex--;
					changeCurrentView();
					handler.sendEmptyMessage(2);
				}
			});
			viewList.add(qView);
		}
		adapter=new ViewPagerAdapter(viewList);
		vpQuestion.setAdapter(adapter);
		vpQuestion.setCurrentItem(currentIndex);
		vpQuestion.setNoScroll(true);
		//监听viewpager滑动切换的事件
		vpQuestion.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int index) {
				// Only reaching the last page calls checkHasOption on its view.
				int max=viewList.size();
				if (index==max-1) {
					QuestionView qView=(QuestionView) viewList.get(index);
					qView.checkHasOption();
				}
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}
	
	/**
	 * 根据答题进度切换标题栏样式
	 */
	private void changeCurrentView(){
		// FileBtn appears once every question has an answer or the index has passed the last page;
		// otherwise LeftBtn. With 5 questions, 3 answers at index 3 gives LeftBtn, while 5 answers
		// at index 2 after going back gives FileBtn.
		if (currentIndex<allIndex) {
			if (ValueUtil.isListNotEmpty(answerList)) {
				if (answerList.size()==allIndex) {
					initTitleSyle(TitleSyle.FileBtn, title);
				}else {
					initTitleSyle(TitleSyle.LeftBtn, title);
				}
			}else {
				initTitleSyle(TitleSyle.LeftBtn, title);
			}
		}else {
			initTitleSyle(TitleSyle.FileBtn, title);
		}
		
	}
	
	/**
	 * 添加选中的内容
	 * @param position
	 */
	protected void addAnswerContent(int position,QuestionOption qOption) {
		// A null option records nothing and opens no dialog, though next() still advances the
		// page.
		if (!ValueUtil.isEmpty(qOption)) {
			boolean flag=false;
			AnswerContent answer=new AnswerContent();
			String q=questionList.get(position).getId()+"";
			answer.setQ(q);
			String o=qOption.getId()+"";
			answer.setO(o);
			answer.setV("");
			if (!ValueUtil.isListEmpty(answerList)) {
				// A repeated question id overwrites the stored option in place, so answering
				// question 12 with option 40 and then 41 leaves one entry with "41".
				for (AnswerContent content : answerList) {
					String tempQ = content.getQ();
					if (tempQ.equals(q)) {
						flag=true;
						content.setO(o);
					}
				}
				if (!flag) {
					answerList.add(answer);
				}
			}else {
				answerList=new ArrayList<AnswerContent>();
				answerList.add(answer);
			}
			if (currentIndex==allIndex-1) {
				showConfirmDialog(answer);
			}
		}
	}

	@Override
	protected void resumeData() {
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Both messages move the pager to currentIndex; posting through the Handler defers the
		// move until the callback that changed the index has returned.
		switch (msg.what) {
		case 1:
			vpQuestion.setCurrentItem(currentIndex);
			break;
		case 2:
			vpQuestion.setCurrentItem(currentIndex);
			break;
		}
		return false;
	}
	
}
