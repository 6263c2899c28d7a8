/*
 * Shows the images that AlbumHelper reports in a grid and lets the user pick one as the head icon,
 * then closes with RESULT_OK. initData collects the image buckets, joins them into one list and
 * binds that list to the grid adapter along with the shared Bimp.tempSelectBitmap selection.
 * Cancel and the back key clear that shared selection before closing, while the send button and an
 * item tap keep it. A broadcast receiver registered in installViews refreshes the grid and is
 * unregistered in onDestroy.
 */
package com.lannorix.customer.photo.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lannorix.customer.R;
import com.lannorix.customer.base.BaseActivity;
import com.lannorix.customer.comparam.AppManager;
import com.lannorix.customer.photo.adapter.AlbumGridViewAdapter;
import com.lannorix.customer.photo.util.AlbumHelper;
import com.lannorix.customer.photo.util.Bimp;
import com.lannorix.customer.photo.util.ImageBucket;
import com.lannorix.customer.photo.util.ImageItem;
import com.lannorix.customer.photo.util.PublicWay;
import com.lannorix.customer.util.ValueUtil;
import com.lannorix.customer.view.Titlebar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class AlbumActivity extends BaseActivity {
	@ViewInject(R.id.title)
	private Titlebar title;
	@ViewInject(R.id.gridView)
	private GridView gridView;
	@ViewInject(R.id.tvNoPics)
	private TextView tvNoPics;
	private AlbumHelper helper;
	public static List<ImageBucket> contentList;
	public static Bitmap bitmap;
	private Intent intent;

	private AlbumGridViewAdapter gridImageAdapter;
	private ArrayList<ImageItem> dataList;
	private Context mContext;

	@Override
	protected void installViews() {
		setContentView(R.layout.plugin_camera_album);
		ViewUtils.inject(this);
		title.initSyle(Titlebar.TitleSyle.FileBtn, "手机相册");
		mContext = this;
		// Registered here and unregistered in onDestroy; any broadcast with this action redraws
		// the grid from the adapter's current data.
		IntentFilter filter = new IntentFilter("data.broadcast.action");
		registerReceiver(broadcastReceiver, filter);
		bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.plugin_camera_no_pictures);
		isShowOkBt();
	}

	@Override
	protected void resumeData() {

	}

	@Override
	protected void registerEvents() {
		title.setRightBtnOnClick(new AlbumSendListener());
		title.setLeftBtnOnclick(new CancelListener());
		// gridImageAdapter is created in initData, so this method depends on initData having run
		// first.
		gridImageAdapter.setOnItemClickListener(new AlbumGridViewAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(final ToggleButton toggleButton,
					int position, boolean isChecked, Button chooseBt,
					ImageView ivChoose) {
				// Positions map straight into dataList because the adapter was built from that
				// same list.
				ImageItem entity = dataList.get(position);
				// One tap ends the picker: the tapped image becomes the head icon and the activity
				// closes at once.
				AppManager.setHeadIcon(entity);
				finished();
			}
		});
	}

	@Override
	protected void initData() {
		helper = AlbumHelper.getHelper();
		helper.init(getApplicationContext());
		Bundle bundle = getIntent().getExtras();
		if(ValueUtil.isNotEmpty(bundle)){
			int num = bundle.getInt("userInfo");
			// Bundle.getInt returns 0 for a missing key, so a missing or zero value leaves
			// PublicWay.num unchanged.
			if(num != 0){
				PublicWay.num = num;
			}
		}
		contentList = helper.getImagesBucketList(false);
		dataList = new ArrayList<ImageItem>();
		// Buckets are appended in list order, so the first bucket's images appear first in the
		// grid.
		for (int i = 0; i < contentList.size(); i++) {
			dataList.addAll(contentList.get(i).imageList);
		}
		intent = getIntent();
		gridImageAdapter = new AlbumGridViewAdapter(this, dataList, Bimp.tempSelectBitmap);
		gridView.setAdapter(gridImageAdapter);
		// When there are no images, the tvNoPics text is shown in place of the grid.
		gridView.setEmptyView(tvNoPics);
	}

	private boolean removeOneData(ImageItem imageItem) {
		if (Bimp.tempSelectBitmap.contains(imageItem)) {
			Bimp.tempSelectBitmap.remove(imageItem);
			return true;
		}
		return false;
	}

	public void isShowOkBt() {
		Bimp.tempSelectBitmap.size();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Bimp.tempSelectBitmap.clear();
			finished();
		}
		// Returns false for every key, including back after finishing.
		return false;
	}

	public void finished() {
		// Every exit reports RESULT_OK with an empty intent; whether the selection was kept shows
		// only in Bimp.tempSelectBitmap.
		Intent intent = new Intent();
		setResult(RESULT_OK, intent);
		finish();
	}

	private class CancelListener implements View.OnClickListener { // 取消按钮的监听
		@Override
		public void onClick(View v) {
			Bimp.tempSelectBitmap.clear();
			finished(); // 关闭activity
		}
	}

	/**
	 * 发送按钮的监听
	 */
	private class AlbumSendListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			overridePendingTransition(R.anim.activity_translate_in,
					R.anim.activity_translate_out);
			finished();
		}
	}

	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			gridImageAdapter.notifyDataSetChanged();
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(ValueUtil.isNotEmpty(broadcastReceiver)){
			unregisterReceiver(broadcastReceiver);
		}
	}

	@Override
	protected void onRestart() {
		isShowOkBt();
		super.onRestart();
	}

}
