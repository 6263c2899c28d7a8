/*
 * Loads a survey form for the logged-in user and shows it either as a read-only result list with a
 * score, when the form is already finished, or as a paged questionnaire with one QuestionView per
 * question. The question views report answers through callbacks that update answerList, which
 * keeps one answer per question id. The submit button appears only while the number of answers
 * equals the question count. On the last page a confirm dialog opens, and confirming sends the
 * answers. Paging is driven by currentIndex and handler messages, since swiping is disabled.
 * requestForm must succeed before bindSurvey builds the pages.
 */
package com.lannorix.customer.activity.template;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renbenix.toolslib.callback.DialogCallBack;
import com.renbenix.toolslib.dialog.HintDialog;
import com.lannorix.customer.R;
import com.lannorix.customer.activity.template.view.QuestionView;
import com.lannorix.customer.adapter.QuestionResultAdapter;
import com.lannorix.customer.adapter.ViewPagerAdapter;
import com.lannorix.customer.base.BaseActivity;
import com.lannorix.customer.comparam.BundleKey;
import com.lannorix.customer.data.SurveyFormData;
import com.lannorix.customer.data.UserData;
import com.lannorix.customer.domain.Question;
import com.lannorix.customer.domain.SurveyForm;
import com.lannorix.customer.domain.entity.AnswerContent;
import com.lannorix.customer.domain.entity.AnswerEntity;
import com.lannorix.customer.domain.entity.FormEntity;
import com.lannorix.customer.activity.template.view.OptionListener;
import com.lannorix.customer.http.OperateCode;
import com.lannorix.customer.listener.ResponseResultListener;
import com.lannorix.customer.comparam.AppManager;
import com.lannorix.customer.manager.DataAnalysisManager;
import com.lannorix.customer.util.DialogUtils;
import com.lannorix.customer.util.ToastHelper;
import com.lannorix.customer.util.ValueUtil;
import com.lannorix.customer.widget.NoScrollViewPager;
import com.lannorix.customer.widget.PointListView;
import com.lannorix.customer.view.Titlebar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * As the Handler.Callback, it receives the page-change messages posted by the question callbacks
 * and moves the pager to currentIndex.
 */
public class TemplateFormActivity extends BaseActivity implements
		android.os.Handler.Callback {
	@ViewInject(R.id.vpQuestion)
	private NoScrollViewPager questionPager;
	@ViewInject(R.id.llQuestion)
	private LinearLayout questionLayout;
	@ViewInject(R.id.svResult)
	private ScrollView resultScroll;
	// 表单公共标题部分定义
	@ViewInject(R.id.tvFormTitle)
	private TextView formTitleText;
	@ViewInject(R.id.tvFormTitleResult)
	private TextView formTitleResultText;
	@ViewInject(R.id.tvMsg)
	private TextView msgText;
	@ViewInject(R.id.tvMsgResult)
	private TextView msgResultText;
	@ViewInject(R.id.tvNum)
	private TextView numText;
	@ViewInject(R.id.tvNumResult)
	private TextView numResultText;
	@ViewInject(R.id.tvScore)
	private TextView scoreText;
	@ViewInject(R.id.tvScoreResult)
	private TextView scoreResultText;

	@ViewInject(R.id.tvDesc)
	TextView descText;
	@ViewInject(R.id.tvDescResult)
	TextView descResultText;
	@ViewInject(R.id.tvCommit)
	TextView commitButton;

	@ViewInject(R.id.lvFormResult)
	private PointListView resultListView;
	/**
	 * Bound to the questions list in initData and refreshed with the loaded questions when the
	 * form is already finished.
	 */
	private QuestionResultAdapter resultAdapter = null;

	/**
	 * Index of the page being shown. The next and previous callbacks move it, and cancelling the
	 * confirm dialog lowers it by one.
	 */
	int currentIndex = 0;
	Handler handler;
	// 业务字段
	private List<Question> questions = null;
	private boolean finished = false;
	private String token;
	private int recordId = 0;
	private int linkPointId = 0;
	private int doctorId = 0;

	private int formId;
	private String formTitle;
	private SurveyForm surveyForm;
	/**
	 * Holds at most one answer per question id and stays null until the first answer is saved. Its
	 * size is compared with questionCount to decide whether the submit button shows.
	 */
	private List<AnswerContent> answerList;
	private List<View> views;
	private ViewPagerAdapter pagerAdapter;
	int questionCount = 0;
	int pointId = 0;
	/**
	 * When false, the success dialog opens TemplateInfoActivity before this screen finishes.
	 */
	boolean intentType = false;

	@Override
	protected void initData() {
		// The handler uses the looper of the thread that runs initData, so the pager changes it
		// triggers run there.
		handler = new Handler(this);
		Bundle args = getIntent().getExtras();
		if (ValueUtil.isNotEmpty(args)) {
			// The title comes from the "userInfo" extra and the form id from the int extra
			// "token". Bundle.getInt gives 0 when a key is missing.
			String formTitle = args.getString("userInfo");
			if (ValueUtil.isStrNotEmpty(formTitle)) {
				formTitleText.setText(formTitle);
				formTitleText.setVisibility(View.VISIBLE);
				formTitleResultText.setText(formTitle);
				formTitleResultText.setVisibility(View.VISIBLE);
			} else {
				// Only the result title is hidden here, so formTitleText keeps its layout
				// visibility.
				formTitleResultText.setVisibility(View.GONE);
			}
			this.formId = args.getInt("token");
			pointId = args.getInt("pointId");
			recordId = args.getInt("recordId");
			intentType = args.getBoolean("intentype");
			String doctorInfo = args.getString("doctorInfo");
			// This sets the doctor message from the extras only. bindSurvey later sets it again
			// from the form's doctor name.
			if (BundleKey.DoctorModify.isDocot.getValue().equals(doctorInfo)) {
				msgText.setVisibility(View.VISIBLE);
				msgResultText.setVisibility(View.VISIBLE);
			} else {
				msgText.setVisibility(View.GONE);
				msgResultText.setVisibility(View.GONE);
			}
		}
		token = UserData.instance().getLoginToken();
		linkPointId = AppManager.getLinkPointId();
		doctorId = AppManager.getDoctorId();
		questions = new ArrayList<Question>();
		resultAdapter = new QuestionResultAdapter(this, questions);
		resultListView.setAdapter(resultAdapter);
		// The request depends on the token, point and doctor ids read just above, so it has to
		// come after them.
		requestForm(formId);
	}

	@Override
	protected void installViews() {
		setContentView(R.layout.activity_template_form);
		ViewUtils.inject(this);
		initTitleSyle(Titlebar.TitleSyle.LeftBtn, R.string.txt_form_title);
		activityList.add(this);
	}

	@Override
	protected void registerEvents() {
		commitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DataAnalysisManager.trackEvent("Customer_SurveyDetail_Submit");
				showSubmitConfirm();
			}
		});

	}

	@Override
	protected void resumeData() {
	}

	private void requestForm(int formId) {
		// With no login token nothing is requested and no loading dialog appears, so the screen
		// stays empty.
		if (!ValueUtil.isStrEmpty(token)) {
			FormEntity fe = new FormEntity();
			fe.setToken(token);
			fe.setDoctorId(doctorId);
			fe.setLinkPointId(linkPointId);
			fe.setCustomerExtHosp(recordId + "");
			dao.getSurveyForm(OperateCode.SURVEY_INFO, fe, formId,
					new ResponseResultListener() {
						@Override
						public void onSuccess() {
							bindSurvey();
							DialogUtils.dismissLoading();
						}

						@Override
						public void onFailed(String msg) {
							ToastHelper.showToast(msg);
							DialogUtils.dismissLoading();
						}

						@Override
						public void loginAgain() {
							openLoginAct();
							DialogUtils.dismissLoading();
						}
					});
			// Each of the three callbacks dismisses this loading dialog.
			DialogUtils.showLoading(TemplateFormActivity.this);
		}
	}

	/**
	 * 移除答案，并检测页面按钮
	 */
	final void removeAnswer(int index, AnswerContent answerContent) {
		// A null answer or an empty answer list leaves both the list and the button unchanged.
		if (!ValueUtil.isEmpty(answerContent) && !ValueUtil.isListEmpty(answerList)) {
			boolean removeResult = false;
			String qId = answerContent.getQ();
			AnswerContent sameAnswer = null;
			// Every entry is scanned and the last one with a matching question id is the one
			// removed.
			for (AnswerContent ansContent : answerList) {
				removeResult = ansContent.getQ().equals(qId);
				if (removeResult) {
					sameAnswer = ansContent;
				}
			}
			if (ValueUtil.isNotEmpty(sameAnswer)) {
				answerList.remove(sameAnswer);
			}
			// After a removal the size is below questionCount, so this hides and disables the
			// submit button.
			updateSubmitButton(false);
		}
	}

	/**
	 * Stops the automatic confirm dialog from reopening. It is cleared each time the dialog shows
	 * and set again once a submission is sent, so after a cancel the dialog returns only through
	 * the submit button.
	 */
	private boolean canShowConfirm = true;

	/**
	 * 检测提交按钮
	 */
	private void updateSubmitButton(boolean type) {
		// A missing answer list leaves the button as it is.
		if (ValueUtil.isNotNull(answerList)) {
			// For example, with 5 questions the button shows once answers for 5 distinct question
			// ids are stored.
			if (answerList.size() == questionCount) {
				commitButton.setBackgroundResource(R.drawable.btn_login_selector);
				commitButton.setClickable(true);
				// The slide-in animation runs only while the button is not yet visible. Fill-after
				// holds the final frame until the end listener makes the button visible.
				if (commitButton.getVisibility() != View.VISIBLE) {
					Animation animation = AnimationUtils.loadAnimation(this,
							R.anim.btn_bottom_in);
					animation.setFillAfter(true);
					commitButton.startAnimation(animation);
					animation.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation arg0) {
						}

						@Override
						public void onAnimationRepeat(Animation arg0) {

						}

						@Override
						public void onAnimationEnd(Animation arg0) {
							commitButton.setVisibility(View.VISIBLE);
							Log.d("onAnimationEnd", "显示动画结束...");
						}
					});
				}
				// The dialog opens by itself only while the last page is current, for example
				// currentIndex 4 of 5, and only once until the next submission.
				if (currentIndex == (questionCount - 1) && canShowConfirm)
					showSubmitConfirm();
			} else {
				// Clearing the animation and hiding the button makes the slide-in play again the
				// next time the answers are complete.
				commitButton.clearAnimation();
				commitButton.setVisibility(View.GONE);
				commitButton.setBackgroundResource(R.drawable.btn_unclick_bg);
				commitButton.setClickable(false);
			}
		}
	}

	/**
	 * 
	 * 基本信息初始绑定
	 */
	private void initPager() {
		// Builds one page view per question and sends every answer and navigation callback back
		// into this activity.
		views = new ArrayList<View>();
		for (int i = 0; i < questionCount; i++) {
			Question question = questions.get(i);
			QuestionView questionView = new QuestionView(this);
			questionView
					.setSelectOptionListener(new OptionListener() {
						// In this callback and in onEditAnswer, selected true stores the answer
						// and false removes it.
						@Override
						public void onDoubleSelected(int poistion,
								AnswerContent answerContent, boolean selected) {
							// For both callbacks, selected true stores the answer and false
							// removes it.
							if (selected)
								TemplateFormActivity.this.saveAnswer(poistion,
										answerContent, false);
							else {
								TemplateFormActivity.this.removeAnswer(
										poistion, answerContent);
							}
						}

						@Override
						public void onEditAnswer(int poistion,
								AnswerContent answerContent, boolean selected) {
							if (selected)
								TemplateFormActivity.this.saveAnswer(poistion,
										answerContent, false);
							else {
								TemplateFormActivity.this.removeAnswer(
										poistion, answerContent);
							}
						}

						@Override
						public void onNext(int position,
								AnswerContent content) {
							// For example, with 5 questions, position 2 gives index 3 and posts a
							// page move. Position 4 gives 5, which equals the count, so no move is
							// posted.
							currentIndex = position + 1;
							if (currentIndex == questionCount) {

							} else {
								handler.sendEmptyMessage(1);
							}
							updateSubmitButton(false);
						}

						@Override
						public void onPrevious(int position,
								AnswerContent content) {
							// There is no lower bound check here, so the caller's position decides
							// the target page.
							currentIndex = position - 1;
							handler.sendEmptyMessage(2);
							updateSubmitButton(false);
						}

						@Override
						public void onSingleSelected(int position,
								AnswerContent content) {
							TemplateFormActivity.this.saveAnswer(position,
									content, false);

						}

						@Override
						public void onStarSelected(int position,
								AnswerContent content) {
							// Star answers are saved like single choices but pass true for
							// isSubmit.
							TemplateFormActivity.this.saveAnswer(position,
									content, true);

						}
					});
			// finished is passed to each question view together with its position and the total
			// count.
			questionView.setQuestion(question, i, questionCount, finished);
			views.add(questionView);
		}
		pagerAdapter = new ViewPagerAdapter(views);
		questionPager.setAdapter(pagerAdapter);
		// 初始化的时候,显示当前index
		questionPager.setCurrentItem(currentIndex);
		// 禁用滑动
		questionPager.setNoScroll(true);
		questionPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int index) {
				// The form description is visible only on the first page.
				if (index == 0) {
					descText.setVisibility(View.VISIBLE);
					descResultText.setVisibility(View.VISIBLE);
				} else {
					descText.setVisibility(View.GONE);
					descResultText.setVisibility(View.GONE);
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
	 * 
	 * 提醒发送答案弹框
	 */
	protected void showSubmitConfirm() {
		new HintDialog(TemplateFormActivity.this,
				"答题完毕确认提交给您的主治医生？提交后将不能修改。", new DialogCallBack() {
					@Override
					public void onCancel() {
						// For example, after onNext on the last of 5 pages the index is 5, and
						// cancelling brings it back to 4.
						currentIndex -= 1;
					}

					@Override
					public void onSure() {
						submitForm();
					}

					@Override
					public void getInputContent(String content) {
					}
				}).show();
		canShowConfirm = false;
	}

	/**
	 * 
	 * 保存答案
	 */
	protected void saveAnswer(int index, AnswerContent answerContent, boolean isSubmit) {
		// A null answer is ignored. Otherwise any stored answer for the same question id is
		// replaced. For example, answering q3 twice still leaves a single q3 entry.
		if (!ValueUtil.isEmpty(answerContent)) {
			String qId = answerContent.getQ();
			boolean removeResult = false;
			AnswerContent sameAnswer = null;
			// A null or empty list is replaced by a new list that holds just this answer.
			if (ValueUtil.isListEmpty(answerList)) {
				answerList = new ArrayList<AnswerContent>();
				answerList.add(answerContent);
			} else {
				for (AnswerContent ansContent : answerList) {
					removeResult = ansContent.getQ().equals(qId);
					if (removeResult) {
						sameAnswer = ansContent;
					}
				}
				if (ValueUtil.isNotEmpty(sameAnswer)) {
					answerList.remove(sameAnswer);
				}
				answerList.add(answerContent);
			}
			updateSubmitButton(isSubmit);
		}
	}

	/**
	 * 提交答案
	 */
	protected void submitForm() {
		// Without a token, at least one answer and a loaded form, nothing is sent and no message
		// is shown.
		if (!ValueUtil.isStrEmpty(token) && !ValueUtil.isListEmpty(answerList)
				&& !ValueUtil.isEmpty(surveyForm)) {
			AnswerEntity answerEntity = new AnswerEntity();
			answerEntity.setToken(token);
			answerEntity.setLinkPointId(linkPointId);
			answerEntity.setSurveyId(surveyForm.getId());
			answerEntity.setDoctorId(doctorId);
			answerEntity.setAnswerContent(answerList);
			answerEntity.setCustomerExtHosp(recordId);
			dao.request(OperateCode.SURVEY_ANSWER_INFO, answerEntity,
					new ResponseResultListener() {
						@Override
						public void onSuccess() {
							showSubmitSuccess();
							DialogUtils.dismissLoading();
						}

						@Override
						public void onFailed(String msg) {
							DialogUtils.dismissLoading();
							ToastHelper.showToast(msg);
						}

						@Override
						public void loginAgain() {
							DialogUtils.dismissLoading();
							openLoginAct();
						}
					});
			DialogUtils.showLoadingMsg(this, "正在提交,请稍等...");
			// This is reset as soon as the request is sent, before its result arrives, so the
			// automatic confirm can show again.
			canShowConfirm = true;
		}
	}

	/**
	 * 发送成功弹框
	 */
	protected void showSubmitSuccess() {
		new HintDialog(
				this,
				"医生已收到您的“测评表单”。<br>*完成表单有助您复诊时，医生<br>掌握病情。",
				true, new DialogCallBack() {
					@Override
					public void onCancel() {
					}

					@Override
					public void onSure() {
						// After a successful submission the screen always finishes.
						// TemplateInfoActivity opens first, with the point id, only when
						// intentType is false.
						if (!intentType) {
							Bundle bundle = new Bundle();
							bundle.putInt("pointId", pointId);
							TemplateFormActivity.this.startCOActivity(
									TemplateInfoActivity.class, bundle);
						}
						finish();
					}

					@Override
					public void getInputContent(String content) {
					}
				}).show();
	}

	/**
	 * 绑定布局
	 */
	protected void bindSurvey() {
		// Reads the current form from SurveyFormData instead of taking it from the request
		// callback.
		surveyForm = SurveyFormData.getSurveyForm();
		if (!ValueUtil.isEmpty(surveyForm)) {
			formTitle = surveyForm.getTitle();
			if (ValueUtil.isStrNotEmpty(formTitle)) {
				formTitleText.setText(formTitle);
				formTitleText.setVisibility(View.VISIBLE);
				formTitleResultText.setText(formTitle);
				formTitleResultText.setVisibility(View.VISIBLE);
			} else {
				formTitleResultText.setVisibility(View.GONE);
			}
			finished = surveyForm.isFinished();
			if (finished) {
				// The score is shown only for a finished form, on both the question header and the
				// result header.
				String score = ValueUtil.formatNumber(surveyForm.getScore());
				scoreText.setText(score + "分");
				scoreResultText.setText(score + "分");
			}
			// An empty question list stops binding here, so the count, the layouts, the doctor
			// message and the description all stay as they were.
			questions = surveyForm.getQuestionList();
			if (!ValueUtil.isListEmpty(questions)) {
				questionCount=questions.size();
				numText.setText(String.format(
						this.getString(R.string.txt_question_num),
						questionCount));
				numResultText.setText(String.format(
						this.getString(R.string.txt_question_num),
						questionCount));
				if (finished) {
					questionLayout.setVisibility(View.GONE);
					resultScroll.setVisibility(View.VISIBLE);
					// A finished form shows only the result list, and no pager is built.
					resultAdapter.notifyDataSetChanged(questions);
				} else {
					resultScroll.setVisibility(View.GONE);
					questionLayout.setVisibility(View.VISIBLE);
					initPager();
				}
				// The doctor name from the form overrides the doctor message set from the extras
				// in initData.
				String doctorName = surveyForm.getDoctorName();
				if (ValueUtil.isStrEmpty(doctorName)) {
					msgText.setVisibility(View.GONE);
					msgResultText.setVisibility(View.GONE);
				} else {
					msgText.setVisibility(View.VISIBLE);
					msgText.setText(doctorName + "医生修改了表单,详情请咨询医生。");
					msgResultText.setVisibility(View.VISIBLE);
					msgResultText
							.setText(doctorName + "医生修改了表单,详情请咨询医生。");
				}
				String surveyDesc = surveyForm.getSurveyDesc();
				if (ValueUtil.isStrEmpty(surveyDesc)) {
					descText.setVisibility(View.GONE);
					descResultText.setVisibility(View.GONE);
				} else {
					descText.setVisibility(View.VISIBLE);
					descResultText.setVisibility(View.VISIBLE);
					descText.setText(surveyDesc);
					descResultText.setText(surveyDesc);
				}
			}
		}
	}

	/**
	 * 
	 * @see android.os.Handler.Callback#handleMessage(android.os.Message)
	 */
	@Override
	public boolean handleMessage(Message msg) {
		// Messages 1 and 2 both move the pager to currentIndex. Returning false still lets the
		// Handler run its own handleMessage.
		switch (msg.what) {
		case 1:
			questionPager.setCurrentItem(currentIndex);
			break;
		case 2:
			questionPager.setCurrentItem(currentIndex);
			break;
		}
		return false;
	}

}
