/*
 * Shows one questionnaire question with a title, previous and next buttons, and a body chosen by
 * the question's type string. Star ratings use an XSeekBar, free text uses EditTemplateView, and
 * single or judge questions and multi-choice questions use a ListView with their own adapters.
 * Each selection builds an AnswerContent holding the question id, the option id or ids, and a text
 * value, and reports it to the OptionListener. A single choice also queues an automatic advance
 * through the Handler after 500 ms. Set the listener before setQuestion, because binding a text
 * question already reports an answer.
 */
package com.lannorix.customer.activity.template.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannorix.customer.R;
import com.lannorix.customer.adapter.COBaseAdapter;
import com.lannorix.customer.comparam.BundleKey;
import com.lannorix.customer.comparam.BundleKey.QuestionType;
import com.lannorix.customer.domain.Question;
import com.lannorix.customer.domain.QuestionOption;
import com.lannorix.customer.domain.entity.AnswerContent;
import com.lannorix.customer.listener.UIListener;
import com.lannorix.customer.util.ToastHelper;
import com.lannorix.customer.util.ValueUtil;
import com.lannorix.customer.util.ViewUtil;

import java.util.List;

/**
 * 问题列表项 StarAnswer,EditAnswer,DoubleAnswer,SingleAnswer
 */

public class QuestionView extends RelativeLayout implements Handler.Callback {

    /**
     * Handler message code for the delayed move to the next question.
     */
    private static final int ADVANCE = 0x01;// 是否跳转
    // is for star,edit answer
    private LinearLayout editLayout, optionsLayout;
    private XSeekBar seekBar;
    private EditTemplateView editView;

    // other(single/double)
    private ListView questionList;
    private TextView upButton, nextButton;
    private TextView titleText;
    private Question question;
    private LayoutInflater inflater;
    private boolean hasOption = false;// 是否有下移动的可能
    private boolean showResult = false;// 是否显示结果
    /**
     * Used only to decide which navigation buttons are shown.
     */
    private int totalCount;// 一共多少问题
    private Context context;// 视图的上下文
    BundleKey.QuestionType questionType;// 问题类型
    OptionListener listener;// 事件分离

    private Handler handler;// 处理问题跳转

    // multi question item data
    List<QuestionOption> options;// 问题的选项
    /**
     * Option that decides whether next is enabled. It is not cleared by setQuestion, so it can
     * carry over between bindings.
     */
    QuestionOption selectedOption;// 选择的选项
    int selectedPosition = -1;// 评分选中的选项下标
    int index;// 所属问题的对应位置
    /**
     * True while an ADVANCE message is queued, so repeated single choices queue at most one.
     */
    boolean pendingAdvance = false;// 是否要跳转下一问题
    /**
     * Last answer built from a selection or the text box. Star, single and double submissions are
     * refused while it is null.
     */
    AnswerContent answer = null;// 问题的答案

    // edit answer...
    String editContent = "";// 编辑问题的内容


    /**
     * Initialised as a field, so it already exists when initViews attaches it during construction.
     */
    private View.OnClickListener navListener = new NavClickListener(this);

    /**
     * Example: question id 7 and option id 3 give q "7", o "3" and v "". For multi-choice,
     * optionId is a comma-joined list.
     */
    private AnswerContent createAnswer(String optionId) {
        AnswerContent answer = new AnswerContent();
        answer.setQ(question.getId() + "");
        answer.setO(optionId);
        answer.setV("");
        return answer;
    }

    private void initViews(Context context) {
        this.context = context;
        // The view itself is the callback, so delayed ADVANCE messages arrive in handleMessage.
        handler = new Handler(this);
        inflater = LayoutInflater.from(this.context);
        inflater.inflate(R.layout.template_question_view, this);
        questionList = (ListView) findViewById(R.id.lvQuestions);
        upButton = (TextView) findViewById(R.id.tvUp);
        nextButton = (TextView) findViewById(R.id.tvNext);
        titleText = (TextView) findViewById(R.id.tvQuestionTitle);
        optionsLayout = (LinearLayout) findViewById(R.id.llOptions);
        seekBar = (XSeekBar) findViewById(R.id.xseekBar);
        editLayout = (LinearLayout) findViewById(R.id.llEdit);
        editView = (EditTemplateView) findViewById(R.id.editTemplateView);
        upButton.setOnClickListener(navListener);
        nextButton.setOnClickListener(navListener);

    }

    //赋予问题不同的问题样式
    private void applyQuestionType() {
        String typeString = question.getQuestionType();
        // An unmatched type string changes no visibility and leaves questionType at its previous
        // value.
        if (QuestionType.StarAnswer.getValue().equals(typeString)) {
            questionType = QuestionType.StarAnswer;
            questionList.setVisibility(View.GONE);
            editLayout.setVisibility(View.GONE);
            optionsLayout.setVisibility(View.VISIBLE);
            // showResult is passed through so the seek bar can show results instead of taking
            // input.
            seekBar.setOptions(options, showResult, new OptionSelectListener(this));
        } else if (QuestionType.EditAnswer.getValue().equals(typeString)) {
            questionType = QuestionType.EditAnswer;
            questionList.setVisibility(View.GONE);
            editLayout.setVisibility(View.VISIBLE);
            optionsLayout.setVisibility(View.GONE);
            // showResult becomes EditTemplateView's option mode, so results show as read-only
            // text.
            editView.bindQuestion(question, showResult, new EditAnswerListener(this));
            // Makes sure a text answer exists even when the bound option had no text and the
            // editor never notified the listener.
            getEditAnswer();
        } else if (QuestionType.SingleAnswer.getValue().equals(typeString) || QuestionType.JudgeAnswer.getValue().equals(typeString)) {
            questionType = QuestionType.SingleAnswer;
            questionList.setVisibility(View.VISIBLE);
            optionsLayout.setVisibility(View.GONE);
            editLayout.setVisibility(View.GONE);
            // The adapters wrap the question's own option list, so the selection flags set by
            // clicks change the Question's options in place.
            SingleOptionAdapter adapter = new SingleOptionAdapter(this.options);
            questionList.setAdapter(adapter);
        } else if (QuestionType.DoubleAnswer.getValue().equals(typeString)) {
            questionType = QuestionType.DoubleAnswer;
            questionList.setVisibility(View.VISIBLE);
            optionsLayout.setVisibility(View.GONE);
            editLayout.setVisibility(View.GONE);
            OptionDoubleAdapter adapter = new OptionDoubleAdapter(this.options);
            questionList.setAdapter(adapter);
        }
        updateNextButton();
    }

    // 更新跳转按钮
    private void updateNextButton() {
        // A text question always gets a fresh option holding the current text, so next is enabled
        // even when the text is empty.
        if (QuestionType.EditAnswer == questionType) {// 问题答案类型为edittext
            selectedOption = new QuestionOption();
            selectedOption.setEdContent(editContent);
        } else {
            if (ValueUtil.isListNotEmpty(options)) {// 选择的答案
                // When several options are flagged, the last one in list order wins.
                for (QuestionOption option : options) {
                    if (option.isSelected()) {
                        selectedOption = option;
                    }
                }
            }
        }
        if (ValueUtil.isNotNull(selectedOption)) {// 开启下一问题按钮
            setNextBackgroundByStatus(true);
        } else {
            setNextBackgroundByStatus(false);
        }
    }

    // 提交答案
    final void submitAnswer() {
        // Called only from the next button after a listener check. A text answer is always rebuilt
        // and submitted, even when empty, while the other types need a prior selection.
        switch (questionType) {
            case StarAnswer:
                if (ValueUtil.isNull(answer)) {
                    ToastHelper.showToast("请先选择答案");
                } else {
                    listener.onNext(index, answer);
                }
                break;
            case EditAnswer:
                getEditAnswer();
                listener.onNext(index, answer);
                break;
            case DoubleAnswer:
                if (ValueUtil.isNull(answer)) {
                    ToastHelper.showToast("请先选择答案！");
                } else {
                    listener.onNext(index, answer);
                }
                break;
            case SingleAnswer:
                if (ValueUtil.isNull(answer)) {
                    ToastHelper.showToast("请先选择答案！");
                } else {
                    listener.onNext(index, answer);
                }
                break;
            default:
                break;
        }
    }

    // 单选答案获得
    final void getAnswerBySinleOption() {
        // Needs selectedOption set by the single-choice click handler.
        answer = createAnswer("" + selectedOption.getId());
        if (ValueUtil.isNotNull(listener)) {
            if (ValueUtil.isNotNull(answer)) {
                listener.onSingleSelected(index, answer);
                // Example: a click at 0 ms queues the advance for 500 ms, and a second click at
                // 200 ms only replaces answer. The advance at 500 ms then submits the second
                // choice.
                if (!pendingAdvance) {
                    pendingAdvance = true;
                    handler.sendEmptyMessageDelayed(ADVANCE, 500);
                }
                setNextBackgroundByStatus(true);
            }
        }

    }

    // 多选答案获得
    final void getDoubleOptionSelected() {
        // Selected ids are joined in list order, so options with ids 4 and 9 selected give "4,9".
        if (!ValueUtil.isListEmpty(options)) {
            int size = options.size();
            String optionIds = "";
            for (int i = 0; i < size; i++) {
                QuestionOption option = options.get(i);
                if (option.isSelected()) {
                    if (ValueUtil.isEmpty(optionIds)) {
                        optionIds += option.getId();
                    } else {
                        optionIds += "," + option.getId();
                    }
                }
            }
            // An answer is built even when nothing is selected. It carries an empty option string
            // and is reported with selected false.
            answer = createAnswer(optionIds);
            boolean selected = false;
            if (ValueUtil.isEmpty(optionIds)) {
                selected = false;
                setNextBackgroundByStatus(false);
            } else {
                selected = true;
                setNextBackgroundByStatus(true);
            }
            if (ValueUtil.isNotNull(listener)) {
                if (ValueUtil.isNotNull(answer)) {
                    listener.onDoubleSelected(index, answer, selected);
                }
            }
        }
    }

    /**
     * Option id "-1" marks a free-text answer, and the text goes in v. It runs on every editor
     * change and each time a text question is bound.
     */
    final void getEditAnswer() {
        answer = new AnswerContent();
        answer.setQ(question.getId() + "");
        answer.setO("-1");
        answer.setV(editContent);
        if (ValueUtil.isNotNull(listener)) {
            listener.onEditAnswer(index, answer, true);
        }
    }

    /**
     * Clearing clickable keeps touches on the greyed button from reaching navListener.
     */
    final void setNextBackgroundByStatus(boolean enable) {
        if (enable) {
            nextButton.setBackgroundResource(R.drawable.btn_save_select);
            nextButton.setClickable(true);
        } else {
            nextButton.setBackgroundResource(R.drawable.corner_c10_bg);
            nextButton.setClickable(false);
        }
    }

    /**
     * 单选需要停顿一定时间
     */
    public void onAutoAdvance() {
        // Cleared first so a later single choice can queue a new advance. The answer at fire time
        // is the one submitted.
        pendingAdvance = false;
        if (ValueUtil.isNotNull(listener)) {
            listener.onNext(index, answer);
        }
    }

    /**
     * 设置问题
     *
     * @param question   问题
     * @param index      位置
     * @param totalCount 总计
     * @param showResult 是否显示结果
     */
    public void setQuestion(Question question, int index, int totalCount, boolean showResult) {
        // A null question is ignored and the view keeps showing the previous one.
        if (ValueUtil.isNull(question)) {
            return;
        }
        this.question = question;
        this.totalCount = totalCount;
        this.showResult = showResult;
        this.index = index;
        int questionIndex = index + 1;
        //是否有题号
        if (ValueUtil.isNotEmpty(String.valueOf(this.question.getQuestionCode()))) {
            titleText.setText(this.question.getQuestionCode() + "、 " + this.question.getQuestionTitle());
        } else {
            titleText.setText(index + 1 + "、 " + this.question.getQuestionTitle());
        }
        //填加问题的朝向序号
        if (this.totalCount == 1) {
            nextButton.setVisibility(View.INVISIBLE);
            upButton.setVisibility(View.INVISIBLE);
        } else {
            upButton.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.VISIBLE);
        }
        // The checks below override the first block. Example: index 4 of 5 gives questionIndex 5,
        // which hides next and shows up; index 0 hides up.
        if (questionIndex == this.totalCount) {
            nextButton.setVisibility(View.INVISIBLE);
        } else {
            nextButton.setVisibility(View.VISIBLE);
        }
        if (index == 0) {
            upButton.setVisibility(View.INVISIBLE);
        } else {
            upButton.setVisibility(View.VISIBLE);
            upButton.setBackgroundResource(R.drawable.corner_up_selector_bg);
            upButton.setClickable(true);
        }
        // Must be set before applyQuestionType, because the seek bar and the adapters read options
        // there.
        options = this.question.getOptionList();
        applyQuestionType();
    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case ADVANCE:
                onAutoAdvance();
                break;

            default:
                break;
        }
        // Returning false also lets the Handler's own handleMessage run after this callback.
        return false;
    }


    /**
     * The only constructor, so this view is created in code and not from XML.
     */
    public QuestionView(Context context) {
        super(context);
        initViews(context);
    }

    public void setHasOption(boolean hasOption) {
        this.hasOption = hasOption;
    }

    public void setSelectOptionListener(OptionListener listener) {
        this.listener = listener;
    }

    // 一般问题选择
    private static class OptionSelectListener implements UIListener {
        final QuestionView view;

        OptionSelectListener(QuestionView view) {
            this.view = view;
        }

        @Override
        public void notifyUI(Object... values) {
            // values[0] is the position reported by the seek bar. The option at that position
            // becomes selectedOption and is turned into the answer. Star choices report
            // onStarSelected but never auto-advance.
            view.selectedPosition = (Integer) values[0];
            view.selectedOption = view.options.get(view.selectedPosition);
            if (ValueUtil.isNull(view.selectedOption)) {
                return;
            }
            if (view.selectedPosition != -1) {
                view.setNextBackgroundByStatus(true);
            } else {
                view.setNextBackgroundByStatus(false);
            }
            view.answer = view.createAnswer("" + view.selectedOption.getId());
            if (view.listener != null) {
                if (ValueUtil.isNotNull(view.answer))
                    view.listener.onStarSelected(view.index, view.answer);
            }
        }
    }

    // 编辑答案
    private static class EditAnswerListener implements UIListener {
        final QuestionView view;

        EditAnswerListener(QuestionView view) {
            this.view = view;
        }

        @Override
        public void notifyUI(Object... values) {
            // Receives the untrimmed editor text on every change and rebuilds the answer each
            // time.
            view.editContent = (String) values[0];
            view.getEditAnswer();
        }
    }

    // 跳转上一题或下一题
    private static class NavClickListener implements View.OnClickListener {
        final QuestionView view;

        NavClickListener(QuestionView view) {
            this.view = view;
        }

        @Override
        public void onClick(View view) {
            // The parameter view is the clicked button, while this.view is the owning
            // QuestionView.
            switch (view.getId()) {
                case R.id.tvUp: {
                    // For non-star types the pending flag is cleared and a queued advance dropped, so
                    // a new single choice can schedule its own advance.
                    if (!QuestionType.StarAnswer.equals(this.view.questionType)) {
                        this.view.pendingAdvance = false;
                        this.view.handler.removeMessages(ADVANCE);
                    }
                    if (ValueUtil.isNotNull(this.view.listener)) {
                        // Going back reports a null answer, so the current choice is not passed
                        // along.
                        this.view.listener.onPrevious(this.view.index, null);
                    }
                }
                break;
                case R.id.tvNext: {
                    if (!ValueUtil.isNull(this.view.listener)) {
                        this.view.submitAnswer();
                    }
                }
                break;

                default:
                    break;
            }
        }
    }

    // 单选问题适配器
    class SingleOptionAdapter extends COBaseAdapter<QuestionOption> {
        List<QuestionOption> options;

        public SingleOptionAdapter(List<QuestionOption> options) {
            super(options);
            this.options = options;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            if (convertView == null) {
                convertView = ViewUtil.inflateView(R.layout.adapter_single_option_view);
                holder = new Holder();
                holder.icon = (ImageView) convertView.findViewById(R.id.ivSelected);
                holder.title = (TextView) convertView.findViewById(R.id.tvOptionTitle);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            QuestionOption option = getData(position);
            if (ValueUtil.isNotEmpty(option.getOptionText())) {
                holder.title.setText(option.getOptionText());
            }
            if (option.isSelected()) {
                holder.icon.setImageResource(R.drawable.single_choiced);
            } else {
                holder.icon.setImageResource(R.drawable.single_unchoice);
            }
            // Each bind attaches a new listener carrying the current position, so a reused row
            // acts on the option it now shows.
            convertView.setOnClickListener(new SingleOptionClickListener(this, position));
            return convertView;
        }

        class SingleOptionClickListener implements View.OnClickListener {
            final SingleOptionAdapter adapter;
            final int position;

            SingleOptionClickListener(SingleOptionAdapter adapter, int position) {
                this.adapter = adapter;
                this.position = position;
            }

            @Override
            public void onClick(View view) {
                // Marks the clicked option and clears every other flag. The list is redrawn before
                // the answer is built and the advance queued. Clicking the already selected option
                // reports it again.
                selectedOption = adapter.getData(position);
                selectedOption.setSelected(true);
                for (int index = 0; index < adapter.options.size(); index++) {
                    if (index != position) {
                        QuestionOption option = adapter.options.get(index);
                        option.setSelected(false);
                    }
                }
                adapter.notifyDataSetChanged();
                getAnswerBySinleOption();
            }

        }

        private class Holder {
            ImageView icon;
            TextView title;
        }
    }

    // 多选问题适配器
    class OptionDoubleAdapter extends COBaseAdapter<QuestionOption> {
        private List<QuestionOption> options;

        public OptionDoubleAdapter(List<QuestionOption> options) {
            super(options);
            this.options = options;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Rows are reused, but the two child views are looked up again on every bind.
            if (convertView == null) {
                convertView = ViewUtil.inflateView(R.layout.adapter_double_option_view);
            }
            ImageView icon = (ImageView) convertView.findViewById(R.id.ivDoubleSelect);
            TextView textView = (TextView) convertView.findViewById(R.id.tvOptionTitle);
            QuestionOption option = getData(position);
            if (ValueUtil.isNotEmpty(option.getOptionText())) {
                textView.setText(option.getOptionText());
            }
            if (option.isSelected()) {
                icon.setImageResource(R.drawable.cb_res);
            } else {
                icon.setImageResource(R.drawable.cb_nor);
            }
            convertView.setOnClickListener(new OptionClickListener(this, position));
            return convertView;
        }

        class OptionClickListener implements View.OnClickListener {
            final OptionDoubleAdapter adapter;
            final int position;

            OptionClickListener(OptionDoubleAdapter adapter, int position) {
                this.adapter = adapter;
                this.position = position;
            }

            @Override
            public void onClick(View view) {
                // Toggles only the clicked option. The comma-joined answer is rebuilt from all
                // flags before the list is redrawn.
                QuestionOption option = adapter.getData(position);
                if (option.isSelected()) {
                    option.setSelected(false);
                } else {
                    option.setSelected(true);
                }
                getDoubleOptionSelected();
                adapter.notifyDataSetChanged();
            }
        }
    }
}
