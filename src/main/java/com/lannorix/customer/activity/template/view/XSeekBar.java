/*
 * Lets the user pick one answer from an ordered option list with a SeekBar, where each progress
 * step is one option index. setOptions sets the bar's range to the option count, chooses plain
 * text labels or a score scale with six picture labels, jumps to the preselected option and
 * enables or disables the bar. setProgressView runs on every progress change; it writes the
 * current option's label and slides it over the bar. The listener's notifyUI is told about
 * progress only after suppressNotify has been cleared. getAnswer returns the option at the current
 * progress.
 */
package com.lannorix.customer.activity.template.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lannorix.customer.R;
import com.lannorix.customer.domain.QuestionOption;
import com.lannorix.customer.listener.UIListener;
import com.lannorix.customer.util.ValueUtil;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class XSeekBar extends LinearLayout {

	private TextView  beginText, endText, percentText;

	private SeekBar seekBar;

	private ImageView  seekIcon ;

	private LayoutInflater inflater;

	private List<QuestionOption> options;

	private Resources resources;

	private Paint paint;

	private LinearLayout imageLayout;

	private TextView paintOneText;
	private TextView paintTwoText;
	private TextView paintThreeText;
	private TextView paintFourText;
	private TextView paintFiveText;
	private TextView paintSixText;

	private ImageView paintOneIcon;
	private ImageView paintTwoIcon;
	private ImageView paintThreeIcon;
	private ImageView paintFourIcon;
	private ImageView paintFiveIcon;
	private ImageView paintSixIcon;

	private Context context;

	/**
	 * Highest option index, equal to the option count minus one; it is also the SeekBar maximum.
	 */
	private int maxIndex;

	private BitmapUtils bitmapUtils = null;

	/**
	 * True only for the eleven-option pain scale; the moving label then shows the option score
	 * instead of the option text.
	 */
	private boolean usesScoreText = false;

	UIListener listener;

	/**
	 * Starts true, so progress set from code does not reach the listener. A touch start or stop,
	 * or a nonzero preselected option, clears it, and nothing here sets it back to true.
	 */
	boolean suppressNotify = true;

	public XSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	/**
	 * 初始化控件
	 */
	private void initView(){
		inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.view_xseek_bar, this);
		seekBar = (SeekBar)findViewById(R.id.seekBar);
		beginText = (TextView)findViewById(R.id.tvBegin);
		endText = (TextView)findViewById(R.id.tvEnd);
		percentText = (TextView)findViewById(R.id.tvPercent);
		seekIcon = (ImageView)findViewById(R.id.ivSeek);

		imageLayout = (LinearLayout)findViewById(R.id.llImg);
		paintOneText = (TextView)findViewById(R.id.tvPaintOne);
		paintTwoText = (TextView)findViewById(R.id.tvPaintTwo);
		paintThreeText = (TextView)findViewById(R.id.tvPaintThree);
		paintFourText = (TextView)findViewById(R.id.tvPaintFour);
		paintFiveText = (TextView)findViewById(R.id.tvPaintFive);
		paintSixText = (TextView)findViewById(R.id.tvPaintSix);

		paintOneIcon = (ImageView)findViewById(R.id.ivPaintOne);
		paintTwoIcon = (ImageView)findViewById(R.id.ivPaintTwo);
		paintThreeIcon = (ImageView)findViewById(R.id.ivPaintThree);
		paintFourIcon = (ImageView)findViewById(R.id.ivPaintFour);
		paintFiveIcon = (ImageView)findViewById(R.id.ivPaintFive);
		paintSixIcon = (ImageView)findViewById(R.id.ivPaintSix);

		resources = context.getResources();

		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTypeface(Typeface.DEFAULT);
		paint.setTextSize(resources.getDimensionPixelOffset(R.dimen.f3));
		paint.setColor(resources.getColor(R.color.c16));

		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				suppressNotify = false;
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				suppressNotify = false;
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Progress set from code also lands here, because SeekBar reports programmatic
				// changes with fromUser false.
				setProgressView(progress);
				if (ValueUtil.isNotEmpty(listener)) {
					// 进行通知操作
					if(!suppressNotify){
						listener.notifyUI(progress);
					}
				}
			}
		});

		bitmapUtils = new BitmapUtils(context);
	}

	/**
	 * 获取选中的下标
	 */
	private int getSelectStar(){
		// Returns the last selected index, or 0 when no option is selected. For example, with
		// options 2 and 5 both selected, the result is 5.
		int size = options.size();
		int select = 0;
		for (int i = 0; i < size; i ++){
			if (options.get(i).isSelected()){
				select = i;
			}
		}
		if (select != 0){
			suppressNotify = false;
		}
		return  select;
	}

	/**
	 * Callers must pass an index within 0 to maxIndex, because options is indexed directly.
	 */
	final void setProgressView(int progress){
		seekBar.setProgress(progress);
		String word;
		if (usesScoreText){
			word = "" + ValueUtil.formatScore(options.get(progress).getOptionScore());
		}else {
			word = options.get(progress).getOptionText();
		}
		percentText.setText(word);
		// Before layout the measured widths are 0, so the label sits at margin 0.
		if (progress == maxIndex){
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			percentText.setLayoutParams(params);
			percentText.setGravity(Gravity.RIGHT);
		}else if (progress > 0){
			// Each step gets an equal share of the icon width, and the label is centred on its
			// step. For example, with a width of 500, maxIndex 10, progress 3 and a label 40 wide,
			// oneWidth is 50 and the margin is 150 - 20 = 130.
			int oneWidth = seekIcon.getMeasuredWidth()/maxIndex;
			int margin = oneWidth*progress - percentText.getMeasuredWidth()/2;
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.leftMargin = margin;
			percentText.setLayoutParams(params);
		}else if (progress == 0){
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			percentText.setLayoutParams(params);
			percentText.setGravity(Gravity.LEFT);
		}
	}

	public void setOptions(List<QuestionOption> options, boolean hasShortCut, UIListener listener){
		// A null or empty list returns before any field is set, so getAnswer would still find no
		// options.
		if (ValueUtil.isEmpty(options)){
			return;
		}
		this.options = options;
		this.listener = listener;
		maxIndex = this.options.size()-1;
		seekBar.setMax(maxIndex);

		seekBar.setProgress(0);
		String first = this.options.get(0).getOptionText();
		String last =  this.options.get(maxIndex).getOptionText();
		percentText.setText(this.options.get(0).getOptionText());

		// This applies only when there are exactly eleven options and the first and last texts
		// match the two fixed labels. The six picture slots then take every other option: 0, 2, 4,
		// 6, 8 and 10.
		if (this.maxIndex == 10 && "无痛".equals(first) && "剧烈痛".equals(last)){
			usesScoreText = true;
			imageLayout.setVisibility(VISIBLE);
			paintOneText.setText(first);
			paintTwoText.setText(this.options.get(2).getOptionText());
			paintThreeText.setText(this.options.get(4).getOptionText());
			paintFourText.setText(this.options.get(6).getOptionText());
			paintFiveText.setText(this.options.get(8).getOptionText());
			paintSixText.setText(this.options.get(10).getOptionText());
			bitmapUtils.display(paintOneIcon, this.options.get(0).getPic());
			bitmapUtils.display(paintTwoIcon, this.options.get(2).getPic());
			bitmapUtils.display(paintThreeIcon, this.options.get(4).getPic());
			bitmapUtils.display(paintFourIcon, this.options.get(6).getPic());
			bitmapUtils.display(paintFiveIcon, this.options.get(8).getPic());
			bitmapUtils.display(paintSixIcon, this.options.get(10).getPic());
		}else {
			usesScoreText = false;
			imageLayout.setVisibility(GONE);
		}
		if (usesScoreText){
			beginText.setText("0");
			endText.setText(maxIndex+"");
		}else {
			beginText.setText(first);
			endText.setText(last);
		}

		// getSelectStar runs before setProgress, so a nonzero preselection has already cleared
		// suppressNotify. The listener is therefore notified of that starting value, while a
		// starting value of 0 stays silent.
		setProgressView(getSelectStar());


		// 是否为可点击状态或者有快捷栏目
		if(hasShortCut){
			// 不可点击状态
			seekBar.setEnabled(false);
		}else{
			// 可点击状态
			seekBar.setEnabled(true);
		}
	}

	/**
	 * 获取选择的选项
	 * @return
	 */
	public QuestionOption getAnswer() {
		// Progress is always a valid option index, because the bar's maximum is maxIndex; this
		// holds only after setOptions has succeeded.
		int index = seekBar.getProgress();
		return options.get(index);
	}
}
