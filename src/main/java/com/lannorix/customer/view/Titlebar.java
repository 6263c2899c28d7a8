/*
 * Title bar with a title and optional left and right buttons. initSyle sets the text and picks
 * which buttons show and, for some styles, which icons they carry. Two setters attach the click
 * handlers. The left handler is stored in a field and reached through a forwarding listener
 * installed once in initView. The right handler goes straight onto rightLayout.
 */
package com.lannorix.customer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannorix.customer.R;

public class Titlebar extends RelativeLayout {

	public enum TitleSyle {
		LeftBtn, RightBtn, NoBtn, TwoBtn, userInfo
		, Edit, Setting, FileBtn, SaveBtn, IfuSpace
	}

	private LayoutInflater mInflater;
	private Context mContext;

	private LinearLayout LeftLayout, rightLayout;
	private ImageView ivLeft, ivRight;
	private TextView tvTitle;

	private OnClickListener leftOnClickListener;

	public Titlebar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);

	}

	private void initView(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mInflater.inflate(R.layout.view_title_bar, this);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		LeftLayout = (LinearLayout) findViewById(R.id.LeftLayout);
		rightLayout = (LinearLayout) findViewById(R.id.rightLayout);

		ivLeft = (ImageView) findViewById(R.id.ivLeft);
		ivRight = (ImageView) findViewById(R.id.ivRight);

		// Looks up leftOnClickListener at click time, so setLeftBtnOnclick can be called before or
		// after inflation and can replace the handler. With no handler set, a tap does nothing.
		OnClickListener mLeftOnClickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.LeftLayout) {
					if (leftOnClickListener != null) {
						leftOnClickListener.onClick(v);
					}
				} else {
					if (leftOnClickListener != null) {
						leftOnClickListener.onClick(v);
					}
				}

			}
		};
		LeftLayout.setClickable(true);
		LeftLayout.setOnClickListener(mLeftOnClickListener);

	}

	/**
	 * The title is set for every style. LeftBtn, RightBtn, NoBtn and TwoBtn change only visibility
	 * and keep whatever icons the layout or an earlier call left. The other styles also set icons;
	 * for example, SaveBtn shows a back icon on the left and a save icon on the right.
	 */
	public void initSyle(TitleSyle titleSyle, String title) {

		tvTitle.setText(title);

		switch (titleSyle) {
		case LeftBtn:
			LeftLayout.setVisibility(View.VISIBLE);
			rightLayout.setVisibility(View.GONE);
			break;
		case RightBtn:
			LeftLayout.setVisibility(View.GONE);
			rightLayout.setVisibility(View.VISIBLE);
			break;
		case NoBtn:

			LeftLayout.setVisibility(View.GONE);
			rightLayout.setVisibility(View.GONE);
			break;
		case TwoBtn:
			LeftLayout.setVisibility(View.VISIBLE);
			rightLayout.setVisibility(View.VISIBLE);
			break;
		// Shows only the right button, with the confirm icon.
		case userInfo:
			LeftLayout.setVisibility(View.GONE);
			rightLayout.setVisibility(View.VISIBLE);
			ivRight.setImageResource(R.drawable.ic_confirm);
			break;
		case Edit:
			LeftLayout.setVisibility(View.VISIBLE);
			rightLayout.setVisibility(View.VISIBLE);
			ivLeft.setImageResource(R.drawable.ic_back);
			ivRight.setImageResource(R.drawable.ic_confirm);
			break;
		case Setting:
			LeftLayout.setVisibility(View.VISIBLE);
			rightLayout.setVisibility(View.VISIBLE);
			ivLeft.setImageResource(R.drawable.ic_back);
			ivRight.setImageResource(R.drawable.setting);
			break;
		case FileBtn:
			LeftLayout.setVisibility(View.VISIBLE);
			rightLayout.setVisibility(View.VISIBLE);
			ivLeft.setImageResource(R.drawable.ic_back);
			ivRight.setImageResource(R.drawable.ic_confirm);
			break;
		case SaveBtn:
			LeftLayout.setVisibility(View.VISIBLE);
			rightLayout.setVisibility(View.VISIBLE);
			ivLeft.setImageResource(R.drawable.ic_back);
			ivRight.setImageResource(R.drawable.ic_save);
			break;
		case IfuSpace:
			LeftLayout.setVisibility(View.VISIBLE);
			rightLayout.setVisibility(View.VISIBLE);
			ivLeft.setImageResource(R.drawable.ic_back);
			ivRight.setImageResource(R.drawable.ic_title_share_default);
			break;

		default:
			break;
		}
	}

	public void setLeftBtnOnclick(OnClickListener onClickListener) {
		this.leftOnClickListener = onClickListener;
	}

	/**
	 * Replaces any earlier right handler. The right layout is hidden for LeftBtn and NoBtn, so no
	 * tap reaches it in those styles.
	 */
	public void setRightBtnOnClick(OnClickListener listener) {
		rightLayout.setOnClickListener(listener);
	}

}
