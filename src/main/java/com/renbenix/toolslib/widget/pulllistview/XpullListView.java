/*
 * XListView for chat history: releasing the pulled-down header calls onLoadMore instead of
 * onRefresh, so earlier messages load from the top.
 */
package com.renbenix.toolslib.widget.pulllistview;

import android.content.Context;
import android.util.AttributeSet;

import com.lannorix.customer.view.refreshlistview.XListView;

/**
 * 聊天记录列表：顶部下拉松开后加载更早的一页，回调的是onLoadMore
 */
public class XpullListView extends XListView {

    public XpullListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XpullListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onPullRefresh() {
        // The parent has already set its refreshing flag and header loading state, so the caller
        // must end this with stopRefresh, not stopLoadMore, to collapse the header.
        mListener.onLoadMore();
    }
}
