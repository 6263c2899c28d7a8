/*
 * ListView with a pull-down header and a pull-up footer, both driven from onTouchEvent. A move
 * grows the header's container height or the footer's bottom margin by the finger distance divided
 * by OFFSET_RATIO. A release past the threshold calls startRefresh or startLoadMore, which set the
 * loading flags and notify the listener. Header and footer then spring back through one shared
 * Scroller, with mScrollBack telling computeScroll which one to drive. Callers end each cycle with
 * stopRefresh or stopLoadMore.
 */
package com.lannorix.customer.view.refreshlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import com.lannorix.customer.R;

/**
 * 下拉刷新、上拉加载更多的ListView。第0行是下拉头，所以数据行的position比数据下标大1。
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/**
	 * Shared by header and footer: resting, pulled far enough to trigger on release, and busy.
	 */
	private static final int STATE_NORMAL = 0;
	private static final int STATE_READY = 1;
	private static final int STATE_LOADING = 2;

	/**
	 * Values for mScrollBack, choosing whether the Scroller animates the header height or the
	 * footer margin.
	 */
	private static final int SCROLL_BACK_HEADER = 0;
	private static final int SCROLL_BACK_FOOTER = 1;
	private static final int SCROLL_DURATION = 400;
	// 上拉超过这个距离(px)松开就加载更多
	private static final int PULL_LOAD_MORE_DELTA = 50;
	// 手指移动距离与下拉头伸长距离之比
	private static final float OFFSET_RATIO = 1.8f;

	protected IXListViewListener mListener;
	private Scroller mScroller;
	private int mScrollBack;
	/**
	 * Raw y of the last event seen, reset to -1 when a gesture ends.
	 */
	private float mLastY = -1;

	// 下拉头：mHeaderContainer的高度就是下拉头露出的高度
	private View mHeaderContainer;
	private View mHeaderContent;
	private ImageView mHeaderArrow;
	private ProgressBar mHeaderProgress;
	private TextView mHeaderHint;
	private int mHeaderState = STATE_NORMAL;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;

	// 底部：上拉时增加mFooterContent的下边距
	private View mFooterContent;
	private ProgressBar mFooterProgress;
	private TextView mFooterHint;
	private boolean mEnablePullLoad = false;
	private boolean mPullLoading = false;
	private int mNoMoreDataRes = 0;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		mScroller = new Scroller(context, new DecelerateInterpolator());
		LayoutInflater inflater = LayoutInflater.from(context);

		LinearLayout headerView = new LinearLayout(context);
		mHeaderContainer = inflater.inflate(R.layout.xlistview_header, null);
		// The container starts at height 0, so the header row takes no space until it is pulled.
		headerView.addView(mHeaderContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		mHeaderContent = headerView.findViewById(R.id.xlistview_header_content);
		mHeaderArrow = (ImageView) headerView.findViewById(R.id.xlistview_header_arrow);
		mHeaderProgress = (ProgressBar) headerView.findViewById(R.id.xlistview_header_progressbar);
		mHeaderHint = (TextView) headerView.findViewById(R.id.xlistview_header_hint_textview);
		// Added as a non-selectable header, which makes it list row 0.
		addHeaderView(headerView, null, false);

		View footerView = inflater.inflate(R.layout.xlistview_footer, null);
		mFooterContent = footerView.findViewById(R.id.xlistview_footer_content);
		mFooterProgress = (ProgressBar) footerView.findViewById(R.id.xlistview_footer_progressbar);
		mFooterHint = (TextView) footerView.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterContent.setVisibility(View.GONE);
		mFooterContent.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mEnablePullLoad && !mPullLoading) {
					startLoadMore();
				}
			}
		});
		addFooterView(footerView, null, false);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		mHeaderContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * 打开时底部显示“查看更多”，点击或上拉松开加载下一页；关闭时隐藏底部
	 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		// Resets the loading flag so that the footer starts idle whether it is switched on or off.
		mPullLoading = false;
		mFooterContent.setVisibility(enable ? View.VISIBLE : View.GONE);
		setFooterState(STATE_NORMAL);
	}

	/**
	 * 没有更多数据时底部显示的文字
	 */
	public void setNoMoreDataContent(int resId) {
		mNoMoreDataRes = resId;
	}

	/**
	 * 按当前页和总页数设置底部：还有下一页时可以加载更多，否则关闭加载并显示setNoMoreDataContent的文字
	 */
	public void setLoadState(int currentPage, int pageCount) {
		// E.g. page 3 of 3 gives false: loading is turned off and, if a text resource was set, the
		// footer is shown again with that text.
		boolean hasMore = currentPage < pageCount;
		setPullLoadEnable(hasMore);
		if (!hasMore && mNoMoreDataRes != 0) {
			mFooterContent.setVisibility(View.VISIBLE);
			mFooterHint.setText(mNoMoreDataRes);
		}
	}

	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			setHeaderState(STATE_NORMAL);
			// Runs after mPullRefreshing is cleared, so the header springs back to 0 rather than
			// to its content height.
			resetHeaderHeight();
		}
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			setFooterState(STATE_NORMAL);
		}
	}

	/**
	 * 下拉头松开后的回调
	 */
	protected void onPullRefresh() {
		// Only reached from the release branch of onTouchEvent, which first checks that mListener
		// is set.
		mListener.onRefresh();
	}

	private void startRefresh() {
		mPullRefreshing = true;
		setHeaderState(STATE_LOADING);
		onPullRefresh();
	}

	private void startLoadMore() {
		mPullLoading = true;
		setFooterState(STATE_LOADING);
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	private void setHeaderState(int state) {
		// Returning early on an unchanged state avoids resetting the hint on every move event.
		if (state == mHeaderState) {
			return;
		}
		mHeaderArrow.setVisibility(state == STATE_LOADING ? View.INVISIBLE : View.VISIBLE);
		mHeaderProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.INVISIBLE);
		mHeaderArrow.setRotation(state == STATE_READY ? 180 : 0);
		switch (state) {
		case STATE_READY:
			mHeaderHint.setText(R.string.xlistview_header_hint_ready);
			break;
		case STATE_LOADING:
			mHeaderHint.setText(R.string.xlistview_header_hint_loading);
			break;
		default:
			mHeaderHint.setText(R.string.xlistview_header_hint_normal);
			break;
		}
		mHeaderState = state;
	}

	private void setFooterState(int state) {
		mFooterProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
		mFooterHint.setVisibility(state == STATE_LOADING ? View.INVISIBLE : View.VISIBLE);
		mFooterHint.setText(state == STATE_READY ? R.string.xlistview_footer_hint_ready : R.string.xlistview_footer_hint_normal);
	}

	private int getHeaderHeight() {
		return mHeaderContainer.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = mHeaderContainer.getLayoutParams();
		// Negative heights are clamped, so pushing the header up stops at fully hidden.
		lp.height = Math.max(0, height);
		mHeaderContainer.setLayoutParams(lp);
	}

	private void updateHeaderHeight(float delta) {
		setHeaderHeight(getHeaderHeight() + (int) delta);
		if (!mPullRefreshing) {
			// The state becomes ready once the container is taller than the header content; while
			// a refresh runs, the loading state is kept.
			setHeaderState(getHeaderHeight() > mHeaderContent.getHeight() ? STATE_READY : STATE_NORMAL);
		}
		// Pins the list to the top so the growing header pushes rows down instead of scrolling
		// away.
		setSelection(0);
	}

	/**
	 * 下拉头缩回：刷新中缩到完整高度，否则缩到0
	 */
	private void resetHeaderHeight() {
		int height = getHeaderHeight();
		int contentHeight = mHeaderContent.getHeight();
		// Nothing is animated when the header is hidden, or when a refresh runs and the header is
		// not pulled beyond its content.
		if (height == 0 || (mPullRefreshing && height <= contentHeight)) {
			return;
		}
		// E.g. released at 180 px with 120 px of content during a refresh: it scrolls by -60 to
		// 120; without a refresh it goes to 0.
		int finalHeight = mPullRefreshing ? contentHeight : 0;
		mScrollBack = SCROLL_BACK_HEADER;
		mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
		invalidate();
	}

	private int getFooterMargin() {
		// The cast requires the footer content to carry LinearLayout params from its parent.
		return ((LinearLayout.LayoutParams) mFooterContent.getLayoutParams()).bottomMargin;
	}

	private void setFooterMargin(int margin) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mFooterContent.getLayoutParams();
		lp.bottomMargin = Math.max(0, margin);
		mFooterContent.setLayoutParams(lp);
	}

	private void updateFooterMargin(float delta) {
		setFooterMargin(getFooterMargin() + (int) delta);
		if (!mPullLoading) {
			// Ready once the margin passes PULL_LOAD_MORE_DELTA, e.g. 60 px against 50.
			setFooterState(getFooterMargin() > PULL_LOAD_MORE_DELTA ? STATE_READY : STATE_NORMAL);
		}
	}

	private void resetFooterMargin() {
		int margin = getFooterMargin();
		if (margin > 0) {
			mScrollBack = SCROLL_BACK_FOOTER;
			mScroller.startScroll(0, margin, 0, -margin, SCROLL_DURATION);
			invalidate();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// 按下可能被子项消费，所以第一次移动时也记下位置
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// At the top, a downward move, or any move while the header still shows, changes the
			// header; dividing by 1.8 turns 90 px of finger travel into 50 px.
			if (mEnablePullRefresh && getFirstVisiblePosition() == 0 && (getHeaderHeight() > 0 || deltaY > 0)) {
				updateHeaderHeight(deltaY / OFFSET_RATIO);
			} else if (mEnablePullLoad && getLastVisiblePosition() == getCount() - 1
					&& (getFooterMargin() > 0 || deltaY < 0)) {
				// An upward move has a negative deltaY, so it is negated to grow the margin.
				updateFooterMargin(-deltaY / OFFSET_RATIO);
			}
			break;
		default:
			mLastY = -1;
			// The refresh check comes before resetHeaderHeight, so the reset already sees
			// mPullRefreshing and settles at the content height instead of 0.
			if (getFirstVisiblePosition() == 0) {
				if (mEnablePullRefresh && !mPullRefreshing && mListener != null
						&& getHeaderHeight() > mHeaderContent.getHeight()) {
					startRefresh();
				}
				resetHeaderHeight();
			}
			if (getLastVisiblePosition() == getCount() - 1) {
				// getCount includes the header and footer rows, so the last position is the
				// footer.
				if (mEnablePullLoad && !mPullLoading && getFooterMargin() > PULL_LOAD_MORE_DELTA) {
					startLoadMore();
				}
				resetFooterMargin();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			// getCurrY here carries a height or a margin, not a scroll offset.
			if (mScrollBack == SCROLL_BACK_HEADER) {
				setHeaderHeight(mScroller.getCurrY());
			} else {
				setFooterMargin(mScroller.getCurrY());
			}
			postInvalidate();
		}
		super.computeScroll();
	}
}
