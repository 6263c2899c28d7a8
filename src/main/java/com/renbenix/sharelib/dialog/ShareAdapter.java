/*
 * Adapter that shows each DisplayBean of the given list as an icon and a name from share_item,
 * using the item's position as its id.
 */
package com.renbenix.sharelib.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbenix.sharelib.R;
import com.renbenix.sharelib.bean.DisplayBean;

import java.util.List;

/**
 * 分享目标宫格:图标+名称
 */
public class ShareAdapter extends BaseAdapter {

    private Context context;
    private List<DisplayBean> list;

    public ShareAdapter(Context context, List<DisplayBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A layout is inflated only when no recycled view is passed in; a reused view is
            // refilled below.
            convertView = LayoutInflater.from(context).inflate(R.layout.share_item, parent, false);
        }
        // Icon and name are both set on every call, so a recycled view never keeps the previous
        // item's content.
        DisplayBean bean = list.get(position);
        ((ImageView) convertView.findViewById(R.id.ivShareIcon)).setImageResource(bean.getShareIcon());
        ((TextView) convertView.findViewById(R.id.tvShareName)).setText(bean.getShareName());
        return convertView;
    }
}
