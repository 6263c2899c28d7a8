/*
 * Shows one free-text answer box with a live character counter, or the same answer as read-only
 * text when bound in option mode. bindQuestion stores the question, mode and listener and then
 * calls refresh, which takes the first option's text and puts it in whichever view the mode
 * selects. Each edit runs through EditTextWatcher: onTextChanged stores the trimmed text, redraws
 * the counter and passes the untrimmed text to the listener. afterTextChanged then cuts input
 * whose trimmed length exceeds 200.
 */
package com.lannorix.customer.activity.template.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannorix.customer.R;
import com.lannorix.customer.domain.Question;
import com.lannorix.customer.domain.QuestionOption;
import com.lannorix.customer.listener.UIListener;
import com.lannorix.customer.util.ToastHelper;
import com.lannorix.customer.util.ValueUtil;

import java.util.List;

/**
 * 自定义编辑问卷
 *
 */
public class EditTemplateView extends LinearLayout {

    /**
     * Kept for LayoutInflater.from in initViews.
     */
    private Context context;
    private LayoutInflater inflater;
    private TextView lengthText;

    private RelativeLayout editLayout;
    private TextView optionText;

    private Question question;
    /**
     * True shows the answer in optionText and hides the editor.
     */
    private boolean optionMode;
    EditText editText;
    UIListener listener;
    /**
     * Trimmed editor text, set by the watcher; null until the first text change.
     */
    String content;

    /**
     * Two-argument constructor used when the view is inflated from XML.
     */
    public EditTemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.item_question_edit_view, this);
        editText = (EditText) findViewById(R.id.etQuestionContent);
        lengthText = (TextView) findViewById(R.id.tvLength);
        editLayout = (RelativeLayout) findViewById(R.id.etLayout);
        optionText = (TextView) findViewById(R.id.tvOptionContent);
        // The watcher keeps a reference to this view and reads and writes its package-private
        // fields directly.
        editText.addTextChangedListener(new EditTextWatcher(this));
    }

    /**
     * 更新文字长度
     */
    final void updateLengthText() {
        // A null or empty content counts as 0, so this is safe before any typing.
        int length = 0;
        if (ValueUtil.isNotEmpty(content)) {
            length = content.length();
        }
        lengthText.setText(String.format(ValueUtil.getString(R.string.txt_two_length), length));
    }

    /**
     * Requires bindQuestion to have set question first. Only the first option's text is used; when
     * it is empty the views keep their previous text and the listener is not told.
     */
    public void refresh() {
        String content = "";
        List<QuestionOption> optionList = question.getOptionList();
        if (ValueUtil.isListNotEmpty(optionList)) {
            QuestionOption option = optionList.get(0);
            content = option.getOptionText();
        }

        if (optionMode) {
            editLayout.setVisibility(View.GONE);
            optionText.setVisibility(View.VISIBLE);
            if (ValueUtil.isNotEmpty(content)) {
                optionText.setText(content);
            }
        } else {
            editLayout.setVisibility(View.VISIBLE);
            optionText.setVisibility(View.GONE);
            if (ValueUtil.isNotEmpty(content)) {
                editText.setText(content);
                if (ValueUtil.isNotNull(listener)) {
                    // The listener also gets the option text here, in addition to any notification
                    // from the watcher when setText changes the editor.
                    listener.notifyUI(content);
                }
            }
        }
    }

    public void bindQuestion(Question question, boolean optionMode, UIListener listener) {
        // A null question is ignored, leaving any earlier binding in place.
        if (ValueUtil.isNull(question)) {
            return;
        }
        this.question = question;
        this.listener = listener;
        this.optionMode = optionMode;
        refresh();
    }

    private static class EditTextWatcher implements TextWatcher {

        final EditTemplateView editView;
        private int selectionStart;
        private int selectionEnd;
        private int maxLength;

        EditTextWatcher(EditTemplateView view) {
            editView = view;
            // The limit applies to the trimmed text, so leading and trailing spaces don't count
            // toward the 200.
            maxLength = 200;
            selectionStart = 0;
            selectionEnd = 0;
        }

        @Override
        public void afterTextChanged(Editable s) {
            selectionStart = editView.editText.getSelectionStart();
            selectionEnd = editView.editText.getSelectionEnd();
            // content was already refreshed by onTextChanged, which runs before this callback.
            // Example: trimmed length 201 removes one character, leaving 200.
            if (editView.content.length() > maxLength) {
                // Removes from one character before the cursor to the selection end, which is
                // normally the character just typed. Text set from code leaves the cursor at the
                // start, so its last character is removed instead.
                if (selectionStart < 1) {
                    selectionStart = selectionEnd = s.length();
                }
                s.delete(selectionStart - 1, selectionEnd);
                int tempSelection = selectionStart;
                // setText runs the watcher again, so content and the counter are recomputed from
                // the shortened text.
                editView.editText.setText(s);
                editView.editText.setSelection(tempSelection);
                ToastHelper.showToast("已超出字数限制");
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Stored trimmed for the length check, while the listener below gets the untrimmed
            // text.
            editView.content = editView.editText.getText().toString().trim();
            editView.updateLengthText();
            if (!ValueUtil.isNull(editView.listener)) {
                editView.listener.notifyUI(editView.editText.getText().toString());
            }
        }
    }
}
