/*
 * Backs a grid of album photos. Each cell shows the item's bitmap or a placeholder, plus a toggle
 * whose checked state and tick icon mirror whether the item is in selectedDataList. Toggle clicks
 * go, with the cell's views, to the registered OnItemClickListener, which decides what selection
 * means; the adapter itself never edits either list.
 */
package com.lannorix.customer.photo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.lannorix.customer.R;
import com.lannorix.customer.photo.util.ImageItem;
import com.lannorix.customer.util.ViewUtil;

import java.util.ArrayList;

/**
 * 相册图片网格
 */
public class AlbumGridViewAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Both lists are kept by reference, so the caller's changes show here after
	 * notifyDataSetChanged.
	 */
	private ArrayList<ImageItem> dataList;
	private ArrayList<ImageItem> selectedDataList;
	private OnItemClickListener listener;

	public AlbumGridViewAdapter(Context context, ArrayList<ImageItem> dataList,
			ArrayList<ImageItem> selectedDataList) {
		this.mContext = context;
		this.dataList = dataList;
		this.selectedDataList = selectedDataList;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Recycled cells are reused as they are; every child is rebound below, so state left
			// from an earlier position is overwritten.
			convertView = ViewUtil.buildView(R.layout.plugin_camera_select_imageview);
		}
		ImageView imageView = (ImageView) convertView.findViewById(R.id.image_view);
		final ToggleButton toggleButton = (ToggleButton) convertView.findViewById(R.id.toggle_button);
		final Button chooseBt = (Button) convertView.findViewById(R.id.choosedbt);
		final ImageView ivChoose = (ImageView) convertView.findViewById(R.id.ivChoose);

		ImageItem item = dataList.get(position);
		// The first call decodes the file from disk; later calls reuse the bitmap cached in the
		// item.
		Bitmap bitmap = item.getBitmap();
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			imageView.setImageResource(R.drawable.plugin_camera_no_pictures);
		}
		// ImageItem does not override equals, so selection is matched by object identity.
		boolean selected = selectedDataList.contains(item);
		toggleButton.setChecked(selected);
		ivChoose.setVisibility(selected ? View.VISIBLE : View.GONE);
		// A fresh listener is set on each bind so the captured position matches the cell's current
		// item.
		toggleButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					// By the time onClick runs the ToggleButton has already flipped, so isChecked
					// reports the new state.
					listener.onItemClick(toggleButton, position, toggleButton.isChecked(),
							chooseBt, ivChoose);
				}
			}
		});
		return convertView;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	public interface OnItemClickListener {
		void onItemClick(ToggleButton toggleButton, int position, boolean isChecked,
				Button chooseBt, ImageView ivChoose);
	}
}
