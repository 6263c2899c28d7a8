/*
 * Displays one questionnaire option as a title next to a single-choice icon. The view inflates its
 * own layout in the constructor, and setData fills the title and picks the icon from the option's
 * selected flag.
 */
package com.lannorix.customer.activity.template.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lannorix.customer.R;
import com.lannorix.customer.domain.QuestionOption;

/**
 * 编辑 ,问卷结果
 */

public class FormResultView extends LinearLayout {

    private Context context;
    private LayoutInflater inflater;
    private TextView titleText;
    private ListView optionList;
    private ImageView selectIcon;
    private LinearLayout optionContainer;

    /**
     * Only a code constructor exists, so the view is built programmatically rather than from XML.
     */
    public FormResultView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    private void initViews() {
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.item_form_result_view, this);
        selectIcon = (ImageView) findViewById(R.id.ivSelect);
        titleText = (TextView) findViewById(R.id.tvTitle);
        optionList = (ListView) findViewById(R.id.lvOption);
        optionContainer = (LinearLayout) findViewById(R.id.layout);
    }

    /**
     * option must be non-null. A selected option gets the chosen icon and any other option gets
     * the unchosen one.
     */
    public void setData(QuestionOption option) {
        titleText.setText(option.getOptionText());
        if (option.isSelected()) {
            selectIcon.setImageResource(R.drawable.single_choiced);
        } else {
            selectIcon.setImageResource(R.drawable.single_unchoice);
        }
    }
}
