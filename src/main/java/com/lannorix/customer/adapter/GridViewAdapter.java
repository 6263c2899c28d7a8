/*
 * Backs an image grid that is either read-only or editable. In read mode every cell is a remote
 * image loaded through BitmapUtils. In edit mode each image gets a delete button that removes it
 * from the shared list, and a trailing "add" cell appears while the count is below maxImage.
 * Edit-mode images are loaded through ImageUtil, with a separate loader for local paths.
 */
package com.lannorix.customer.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.renbenix.toolslib.widget.MLImageView;
import com.lannorix.customer.R;
import com.lannorix.customer.domain.GridImage;
import com.lannorix.customer.util.ImageUtil;
import com.lannorix.customer.util.QinIuUtil;
import com.lannorix.customer.util.ValueUtil;
import com.lannorix.customer.util.ViewUtil;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class GridViewAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * The constructors replace this list with the caller's, so deletions made here are visible to
	 * the caller.
	 */
	List<GridImage> dataList = new ArrayList<GridImage>();
	/**
	 * Left at 0 by the three-argument constructor, so in edit mode that instance never shows an
	 * add cell.
	 */
	private int maxImage;
	private boolean isRead;
	private BitmapUtils utils;

	public GridViewAdapter(Context context, List<GridImage> datas, int maxImage,
			boolean isRead) {
		this.mContext = context;
		this.dataList = datas;
		this.maxImage = maxImage;
		this.isRead = isRead;
		utils = new BitmapUtils(context);
	}

	public GridViewAdapter(Context context, List<GridImage> datas,
			boolean isRead) {
		this.mContext = context;
		this.dataList = datas;
		this.isRead = isRead;
		utils = new BitmapUtils(context);
	}

	@Override
	public int getCount() {
		int count;
		// Example: maxImage 9 with 4 images gives 5 cells, the last being the add cell; with 9
		// images it gives 9.
		if (isRead) {
			return dataList.size();
		} else {
			// one extra cell for the "add" button while below the limit
			if (dataList.size() < maxImage) {
				count = dataList.size() + 1;
			} else {
				count = dataList.size();
			}
			return count;
		}

	}

	@Override
	public Object getItem(int position) {
		// Positions must be below dataList.size(); the add cell has no backing item.
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int i, View view, ViewGroup viewgroup) {
		final ViewHolder holder;
		String path;
		Bitmap bitmap;
		if (view == null) {
			view = ViewUtil.inflate(R.layout.item_gridimage_view);
			holder = new ViewHolder();
			holder.image = (MLImageView) view
					.findViewById(R.id.item_grida_image);
			holder.ivDelete = (ImageView) view.findViewById(R.id.ivDelete);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		if (isRead) {
			holder.ivDelete.setVisibility(View.GONE);
			if (ValueUtil.isNotEmpty(dataList.get(i).getPath())) {
				path = QinIuUtil.addImgSuffix(dataList.get(i).getPath(),
						QinIuUtil.Qiniu.img2.getSuffix());
				utils.display(holder.image, path);
			} else {
				holder.image
						.setImageResource(R.drawable.downloading);
			}
		} else {
			// The position equal to the list size is the add cell, which is never deletable.
			if (dataList.size() == i) {
				holder.image.setImageBitmap(BitmapFactory.decodeResource(
						mContext.getResources(), R.drawable.ic_add_file));
				holder.ivDelete.setVisibility(View.GONE);
			} else {
				holder.ivDelete.setVisibility(View.VISIBLE);
				path = dataList.get(i).getPath();
				if (ValueUtil.isNotEmpty(path)) {
					// Local files and remote paths use different ImageUtil loaders; either may
					// return null.
					if (dataList.get(i).isLocalPath()) {
						bitmap = ImageUtil.loadBitmapOrDefault(path);
					} else {
						bitmap = ImageUtil.loadBitmap(path);
					}
				} else {
					bitmap = null;
				}

				// A missing path or a failed load shows the downloading placeholder.
				if (bitmap == null) {
					holder.image
							.setImageResource(R.drawable.downloading);
				} else {
					holder.image.setImageBitmap(bitmap);
				}
				holder.ivDelete.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Removes the captured position; after the refresh getCount is recomputed,
						// so the add cell reappears once the count drops below maxImage.
						dataList.remove(i);
						notifyDataSetChanged();
					}
				});
			}
		}
		return view;
	}

	public class ViewHolder {
		public MLImageView image;
		public ImageView ivDelete;
	}

}
