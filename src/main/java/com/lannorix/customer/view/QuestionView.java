/*
 * Shows one survey question at a time with its options and Up/Next buttons, and reports navigation
 * to an OptionListener as up(index, null) or next(index, selectedOption). update() loads a
 * question, sets the buttons for its position, and shows either a tappable option list or a row of
 * stars, depending on the question type. Choosing a list option or a star also advances by itself:
 * a delayed message to this view's Handler reaches handleMessage, which calls openNext. When
 * hasAnswer is true the page is read-only, so option and star taps are ignored and Next stays
 * enabled. Selection is stored in the QuestionOption objects themselves, which this view changes
 * in place.
 */
package com.lannorix.customer.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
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
import com.lannorix.customer.comparam.AppManager;
import com.lannorix.customer.comparam.BundleKey.QuestionType;
import com.lannorix.customer.domain.Question;
import com.lannorix.customer.domain.QuestionOption;
import com.lannorix.customer.listener.OptionListener;
import com.lannorix.customer.listener.UIListener;
import com.lannorix.customer.util.ToastHelper;
import com.lannorix.customer.util.ValueUtil;
import com.lannorix.customer.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class QuestionView extends RelativeLayout implements Handler.Callback {

	private OptionListener optionlistener;

	private QuestionType type;
	private Question question;
	private QuestionAdapter adapter;
	/**
	 * The option that Next reports; it is null until one is selected and is recomputed from the
	 * option flags in update().
	 */
	private QuestionOption selectOption;
	private List<QuestionOption> optionList;

	private Context mContext;
	private Handler handler;
	private LayoutInflater mInflater;

	/**
	 * allSize is the number of questions and currentIndex is this question's zero-based position;
	 * both come from update() and drive the buttons and the listener calls.
	 */
	private int allSize;
	private int currentIndex;
	private TextView tvFormTitle,tvNext,tvUp;
	private ListView lvQuestions;
	/**
	 * Set to true by a list selection and cleared only through setHasOption; update() leaves it
	 * unchanged.
	 */
	private boolean hasOption = false;// 标识--是否选择选项
	/**
	 * Marks a page that is already answered: option taps are ignored and Next works without a
	 * selection.
	 */
	private boolean hasAnswer = false;
	/**
	 * Stops notifyUI from queuing a second auto-advance while one is pending; handleMessage and
	 * both buttons clear it.
	 */
	private boolean hasSend = false;
	
	private LinearLayout llOptions,llStarIcon,llStarTxt;
	private HorizontalListView lvStar;
	private HorizontalListViewAdapter starAdapter;
	/**
	 * Number of options in optionList, 0 when the question has none; the star loops run up to this
	 * count.
	 */
	private int length =0;

	public QuestionView(Context context) {
		super(context);
		initView(context);
	}

	public QuestionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		mContext = context;
		handler =new Handler(this);
		mInflater = LayoutInflater.from(mContext);
		mInflater.inflate(R.layout.question_view, this);

		tvFormTitle = (TextView) findViewById(R.id.tvFormTitle);
		lvQuestions = (ListView) findViewById(R.id.lvQuestions);
		tvUp = (TextView) findViewById(R.id.tvUp);
		tvNext = (TextView) findViewById(R.id.tvNext);
		llOptions = (LinearLayout) findViewById(R.id.llOptions);
		llStarIcon = (LinearLayout) findViewById(R.id.llStarIcon);
		llStarTxt = (LinearLayout) findViewById(R.id.llStarTxt);
		lvStar = (HorizontalListView) this.findViewById(R.id.lvStar);

		tvUp.setOnClickListener(listener);
		tvNext.setOnClickListener(listener);
	}

	public void update(Question qt, int index, int size,boolean hasAnswer) {
		// When ValueUtil reports the question empty, the view keeps whatever it showed before.
		if (ValueUtil.isEmpty(qt)) {
			return;
		}
		question = qt;
		allSize = size;
		this.hasAnswer = hasAnswer;
		// 标题
		currentIndex = index;
		tvFormTitle.setText(question.getQuestionCode() + "、 " + question.getQuestionTitle());
		// 按钮
		if (index == 0) {
			tvUp.setBackgroundResource(R.drawable.corner_c10_bg);
			tvUp.setClickable(false);
		} else {
			tvUp.setBackgroundResource(R.drawable.btn_up_select);
			tvUp.setClickable(true);
		}
		// A single question hides both buttons, and on the last question Next is hidden; for
		// example, with 5 questions, index 4 shows only Up. The last-index check runs after the
		// visibility reset, so it takes effect.
		if (allSize == 1) {
			tvNext.setVisibility(View.INVISIBLE);
			tvUp.setVisibility(View.INVISIBLE);
		} else {
			tvUp.setVisibility(View.VISIBLE);
			tvNext.setVisibility(View.VISIBLE);
		}
		if (index == (allSize - 1)) {
			tvNext.setVisibility(View.INVISIBLE);
		}
		// 问题
		optionList = question.getOptionList();
		// An empty ArrayList replaces a missing list, so length is 0 and checkOption and the star
		// loops run zero times.
		if (ValueUtil.isListNotEmpty(optionList)) {
			length = optionList.size();
			adapter = new QuestionAdapter(optionList);
			lvQuestions.setAdapter(adapter);
		} else {
			optionList = new ArrayList<QuestionOption>();
			length = 0;
			adapter = new QuestionAdapter(optionList);
			lvQuestions.setAdapter(adapter);
		}
		String questionType = question.getQuestionType();// 问题类型
		// A type that matches none of these keeps the previous type and view visibility.
		if (QuestionType.SingleAnswer.getType().equals(questionType)) {
			type= QuestionType.SingleAnswer;
			lvQuestions.setVisibility(View.VISIBLE);
			llOptions.setVisibility(View.GONE);

		} else if (QuestionType.DoubleAnswer.getType().equals(questionType)) {
			type= QuestionType.DoubleAnswer;
			lvQuestions.setVisibility(View.VISIBLE);
			llOptions.setVisibility(View.GONE);

		} else if (QuestionType.JudgeAnswer.getType().equals(questionType)) {
			type=QuestionType.JudgeAnswer;
			lvQuestions.setVisibility(View.VISIBLE);
			llOptions.setVisibility(View.GONE);

		} else if (QuestionType.StarAnswer.getType().equals(questionType)) {
			type= QuestionType.StarAnswer;
			lvQuestions.setVisibility(View.GONE);
			llOptions.setVisibility(View.VISIBLE);
			updateStarView();
		}
		// Cleared first so that checkOption takes the selection only from this question's options.
		selectOption = null;
		checkOption();
	}

	/**
	 * The last selected option in the list becomes selectOption. Next is only enabled while
	 * selectOption is non-null or the page is read-only.
	 */
	private void checkOption() {
		for (QuestionOption each : optionList) {
			boolean isSelect = each.isSelected();// 是否被选中
			if (isSelect) {
				selectOption=each;
			}
		}
		if (hasAnswer || ValueUtil.isNotEmpty(selectOption)) {
			tvNext.setBackgroundResource(R.drawable.btn_save_select);
			tvNext.setClickable(true);
		} else {
			tvNext.setBackgroundResource(R.drawable.corner_c10_bg);
			tvNext.setClickable(false);
		}
	}
	/**
	 * Advances only after a list option was chosen (or setHasOption(true) was called) and a
	 * listener is set.
	 */
	public void checkHasOption(){
		if(hasOption&&ValueUtil.isNotEmpty(optionlistener)){
			optionlistener.next(currentIndex,selectOption);
		}
	}
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			// Up always reports a null option and clears the pending-send guard.
			case R.id.tvUp:// up
				hasSend=false;
				if (ValueUtil.isNotEmpty(optionlistener)) {
					optionlistener.up(currentIndex,null);
				}
				break;
			case R.id.tvNext:// next
				if (ValueUtil.isEmpty(optionlistener)) {
					return;
				}
				// With a listener set, a read-only page advances even when selectOption is null;
				// otherwise a missing choice shows a toast asking for an answer and the page stays
				// put.
				hasSend=false;
				if (hasAnswer) {
					optionlistener.next(currentIndex,selectOption);
					return;
				}
				if (ValueUtil.isEmpty(selectOption)) {
					ToastHelper.showToast("请先选择答案！");
					return;
				}
				optionlistener.next(currentIndex,selectOption);
				break;
			default:
				break;
			}
		}
	};
	
	private void updateStarView(){
		int selectId = -1;
		ArrayList<QuestionOption> list = new ArrayList<QuestionOption>();
		for (int index = 0; index < length; index++) {
			QuestionOption option = optionList.get(index);
			boolean selected = option.isSelected();
			// selectId ends as the highest selected index, or -1 when nothing is selected.
			if (selected) {
				selectId = index;
			}
		}
		// Only even-indexed options become star items, each marked selected when its index is at
		// most selectId; odd options keep their own flags and are reached through star1. With 5
		// options and selectId 3, options 0 and 2 light up and option 4 does not.
		for (int i = 0; i < length; i++) {
			if (i % 2 == 0) {
				QuestionOption option = optionList.get(i);
				if (i <= selectId) {
					option.setSelected(true);
				} else {
					option.setSelected(false);
				}
				list.add(option);
			}
		}
		starAdapter = new HorizontalListViewAdapter(list);
		lvStar.setAdapter(starAdapter);
		// Replaces the listener held in AppManager, so star taps reach the QuestionView that most
		// recently drew its stars; the first argument is read as an option index.
		AppManager.setUilistener(new UIListener() {
			@Override
			public void notifyUI(Object... object) {
				int position = (Integer)object[0];
				updateStar(position);
				
			}
		});
	}
	/**
	 * Marks options 0 through position as selected and the rest as unselected, redraws the stars,
	 * records optionList.get(position) as the answer and posts the advance after 100 ms. position
	 * must be below length; this path posts directly, without the hasSend guard.
	 */
	private void updateStar(int position){
		for (int index = 0; index < length; index++) {
			QuestionOption option = optionList.get(index);
			if (index > position) {
				option.setSelected(false);
			} else {
				option.setSelected(true);
			}
		}
		updateStarView();
		
		selectOption=optionList.get(position);
		handler.sendEmptyMessageDelayed(1, 100);
	}
	
	private class HorizontalListViewAdapter extends COBaseAdapter<QuestionOption> {
		
		public HorizontalListViewAdapter(List<QuestionOption> dataList) {
			super(dataList);
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			Holder holder=null;
			if(convertView==null){
				convertView=ViewUtil.buildView(R.layout.item_horizontal_list_view);
				holder=new Holder();
				holder.star1=(ImageView) convertView.findViewById(R.id.star1);
				holder.star2=(ImageView) convertView.findViewById(R.id.star2);
				holder.tvOptionTitle=(TextView) convertView.findViewById(R.id.tvOptionTitle);
				convertView.setTag(holder);
			}else{
				holder=(Holder) convertView.getTag();
			}
			final QuestionOption data = getData(position);
			// Item 0 has no left half, because star1 maps to option position*2-1, which would be
			// -1.
			if(position==0){
				holder.star1.setVisibility(View.INVISIBLE);
			}else{
				holder.star1.setVisibility(View.VISIBLE);
			}
			// Both halves take their image from the item's even option.
			boolean isSelect = data.isSelected();// 是否被选中
			if (isSelect) {
				holder.star1.setImageResource(R.drawable.star_choiced);
				holder.star2.setImageResource(R.drawable.star_choiced);
			} else {
				holder.star1.setImageResource(R.drawable.star_unchoice);
				holder.star2.setImageResource(R.drawable.star_unchoice);
			}
			holder.tvOptionTitle.setText(data.getOptionText());
			holder.star1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(!hasAnswer){
						// Item position p maps star1 to option 2p-1, and star2 and the title to
						// option 2p; for example, item 2 gives options 3 and 4.
						int index=position * 2 - 1;
						notifyUI(index);
					}
				}
			});
			holder.star2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(!hasAnswer){
						int index=position * 2;
						notifyUI(index);
					}
				}
			});
			holder.tvOptionTitle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(!hasAnswer){
						int index=position * 2;
						notifyUI(index);
					}
				}
			});
			return convertView;
		}
		private class Holder{
			ImageView star1,star2;
			TextView tvOptionTitle;
		}
		
		private void notifyUI(int position){
			// Routes through AppManager's shared listener rather than calling updateStar directly,
			// and does nothing when no listener is registered.
			UIListener listener = AppManager.getUilistener();
			if(listener!=null){
				listener.notifyUI(position);
			}
		}
	}

	private class QuestionAdapter extends COBaseAdapter<QuestionOption> {
		public QuestionAdapter(List<QuestionOption> dataList) {
			super(dataList);
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView=ViewUtil.buildView(R.layout.item_question_view);
			}
			ImageView ivSelect  = (ImageView) convertView.findViewById(R.id.ivSelect);
			TextView  tvTitle  = (TextView) convertView.findViewById(R.id.tvTitle);
			QuestionOption	 data = getData(position);
			tvTitle.setText(data.getOptionText());
			boolean isSelect = data.isSelected();// 是否被选中
			if (isSelect) {
				// Star icons are used only for StarAnswer, although that type hides this list.
				if(type==QuestionType.StarAnswer){
					ivSelect.setImageResource(R.drawable.star_choiced);
				}else{
					ivSelect.setImageResource(R.drawable.single_choiced);
				}
				
			} else {
				if(type==QuestionType.StarAnswer){
					ivSelect.setImageResource(R.drawable.star_unchoice);
				}else{
					ivSelect.setImageResource(R.drawable.single_unchoice);
				}
			}

			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// In read-only mode taps are ignored; otherwise the tapped option becomes
					// selectOption, and updateOptionStatus makes it the only selected option.
					if(!hasAnswer){
						selectOption = getData(position);
						selectOption.setSelected(true);
						updateOptionStatus(selectOption);
					}
				}
			});
			return convertView;
		}

		/**
		 * Matches options by id, so every option sharing the chosen id stays selected; it then
		 * rechecks Next, queues the 500 ms auto-advance and redraws the list.
		 */
		protected void updateOptionStatus(QuestionOption selectOption) {
			int id = selectOption.getId();
			List<QuestionOption> dataList = getDataList();
			for (QuestionOption each : dataList) {
				int pid = each.getId();
				if (id != pid) {
					each.setSelected(false);
				} else {
					each.setSelected(true);
					hasOption=true;
				}
			}
			if(hasOption){
				checkOption();
				notifyUI();
			}
			notifyDataSetChanged();
		}
	}
	// 设置监听器
	public void setSelectOptionListener(OptionListener l) {
		optionlistener= l;
	}
	public boolean isHasOption() {
		return hasOption;
	}
	public void setHasOption(boolean hasOption) {
		this.hasOption = hasOption;
	}
	/**
	 * Keeps at most one advance pending: the first call posts message 1 after 500 ms, and later
	 * calls do nothing until handleMessage clears hasSend.
	 */
	private void notifyUI() {
		if(!hasSend){
			hasSend=true;
			handler.sendEmptyMessageDelayed(1, 500);
		}
	}
	/**
	 * 进入下一页
	 */
	public void openNext(){
		// Reports the current index with whatever selectOption holds, which may be null on a
		// read-only page.
		if(ValueUtil.isNotEmpty(optionlistener)){
			optionlistener.next(currentIndex,selectOption);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		int what = msg.what;
		switch (what) {
		case 1:
			openNext();
			hasSend=false;
			break;
		default:
			break;
		}
		// Returning false lets the Handler also run its own handleMessage, as the Handler.Callback
		// contract allows.
		return false;
	}

}
