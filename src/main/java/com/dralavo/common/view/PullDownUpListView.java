/*
 * A ListView with a hidden header and a hidden footer that the user drags into view to trigger a
 * refresh at the top or a load at the bottom. onScroll keeps currentStatus telling whether the
 * list sits at its top or its bottom. onTouchEvent records a start point and enters a pull state
 * when a drag begins from idle. pullDownToRefresh and pullUpToLoading turn the drag distance into
 * padding and switch between pull and release states. On release, setAcitionUp either starts the
 * work and calls the listener, or snaps back. The header and footer share one state field, so a
 * refresh and a load never run at once, and the caller ends each with onFinishRefresh or
 * onFinishLoad.
 */
package com.dralavo.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.JoyReading.R;

public class PullDownUpListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * Takes the value STATUSHEAD, STATUSFOOT or STATUSNORMAL and is rewritten by onScroll. It
	 * starts as STATUSHEAD so a pull down works before any scroll callback arrives.
	 */
	public int currentStatus;
	private LinearLayout headView;
	private TextView tipsTextview;
	private TextView lastUpdatedTextView;
	private ImageView arrowImageView;
	private ProgressBar progressBar;

	private LinearLayout footView;
	private TextView footTipsTextview;
	private ProgressBar footProgressBar;
	private ImageView footArrowImageView;
	private LinearLayout footViewMsg;

	// 下拉刷新和上拉加载的监听器
	private OnRefreshOrLoadListener listener;

	/**
	 * The header cycles through codes 3 to 6 and the footer through 7 to 10. REFRESHDONE and
	 * LOADDONE are both idle, and a new drag may start from either one.
	 */
	private static final int RELEASETOREFRESH = 4;
	private static final int PULLTOREFRESH = 3;
	private static final int REFRESHING = 5;
	private static final int REFRESHDONE = 6;
	private static final int RELEASETOLOAD = 8;
	private static final int PULLTOLOAD = 7;
	private static final int LOADING = 9;
	private static final int LOADDONE = 10;

	// 实际的padding的距离与界面上偏移距离的比例
	private final static int RATIO = 3;

	/**
	 * Natural heights of the header and footer. Each is both the negative padding that hides its
	 * view and the drag threshold, reached after RATIO times that distance: a 60 px header needs
	 * 180 px of finger travel.
	 */
	private int headContentHeight;
	private int footContentHeight;

	// 用于保证startY的值在一个完整的touch事件中只被记录一次
	private boolean isRecored;
	/**
	 * Both flags are set true by initView and are checked again on every move.
	 */
	private boolean pullDownToRefresh;
	private boolean pullUpToLoad;
	/**
	 * Finger y that dy is measured from. It is reset to the current y when a pull state is
	 * entered, so the drag counts from that point.
	 */
	private int startY;
	private int state;

	// 用于判断以后箭头的改变状态，以及是否正在回滚中
	private boolean isBack;

	/**
	 * animation flips the arrow from 0 to -180 degrees in 250 ms when the release threshold is
	 * crossed, and reverseAnimation turns it back in 200 ms. fillAfter keeps the final angle.
	 */
	private RotateAnimation animation;
	private RotateAnimation reverseAnimation;

	// 本页信息
	private int page;// 当前在第几页
	private int pageConunt;// 总页数
	private int pageSize;// 页面大小

	/**
	 * 显示列表顶端的标志
	 */
	public final static int STATUSHEAD = 1;

	/**
	 * 显示列表底端的标志
	 */
	public final static int STATUSFOOT = 2;

	/***
	 * 显示列表都不是
	 */
	public static final int STATUSNORMAL = 0;

	public PullDownUpListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		currentStatus = STATUSHEAD;
		initView(context);
	}

	public PullDownUpListView(Context context) {
		super(context);
		currentStatus = STATUSHEAD;
		initView(context);
	}

	/**
	 * 刷新与加载监听接口
	 */
	public interface OnRefreshOrLoadListener {
		// 刷新
		public void onRefresh();

		// 加载
		public void onLoad();
	}

	/**
	 * 添加刷新与加载监听器
	 * 
	 * @param listener
	 */
	public void setOnRefreshOrLoadListener(OnRefreshOrLoadListener listener) {
		this.listener = listener;
	}

	/**
	 * 设置下拉刷新可使用
	 * 
	 * @param pullDownToRefresh
	 */
	public void setPullDownToRefreshEnable(boolean pullDownToRefresh) {
		this.pullDownToRefresh = pullDownToRefresh;
	}

	/***
	 * 设置上拉加载可使用
	 * 
	 * @param pullUpToLoad
	 */
	public void setPullUpToLoadEnable(boolean pullUpToLoad) {
		this.pullUpToLoad = pullUpToLoad;
	}

	/***
	 * 当刷新完成后被调用
	 */
	public void onFinishRefresh() {
		// Sets the header back to idle, which hides it again with negative top padding.
		state = REFRESHDONE;
		changeHeaderViewByState();
	}

	/**
	 * 当上拉加载数据完成后会调用此方法
	 * 
	 * @param page
	 *            当前页
	 * @param pageConunt
	 *            总页数
	 */
	public void onFinishLoad(int page, int pageConunt) {
		// Both branches set the idle state. On page 3 of 3, the footers are hidden and the
		// listener is dropped, so neither onLoad nor onRefresh fires until a new listener is set.
		// On page 2 of 3, the footer collapses and footViewMsg is added back.
		if (page >= pageConunt) {
			state = LOADDONE;
			setMore(false);
			setOnRefreshOrLoadListener(null);
		} else {
			state = LOADDONE;
			changeFootViewByState();
		}
	}

	// 初始化
	private void initView(Context context) {
		// 设置下拉刷新的View
		// footerViewMsg为自定义的footerView(主要显示加载耗时，加载完成提示等)
		headView = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.pulllistview_head, null);
		footViewMsg = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.pulllistview_foot_msg, null);

		arrowImageView = (ImageView) headView
				.findViewById(R.id.head_arrowImageView);
		arrowImageView.setMinimumWidth(70);
		arrowImageView.setMinimumHeight(50);

		progressBar = (ProgressBar) headView
				.findViewById(R.id.head_progressBar);
		tipsTextview = (TextView) headView.findViewById(R.id.head_tipsTextView);
		lastUpdatedTextView = (TextView) headView
				.findViewById(R.id.head_lastUpdatedTextView);

		// Measured by hand because the header is not yet attached, so its measured height would
		// otherwise be zero.
		measureView(headView);

		headContentHeight = headView.getMeasuredHeight();
		headView.setPadding(0, -1 * headContentHeight, 0, 0);
		headView.invalidate();
		// The header is added as a non-selectable row.
		addHeaderView(headView, null, false);

		footView = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.pulllistview_foot, null);
		footArrowImageView = (ImageView) footView
				.findViewById(R.id.foot_arrowImageView);
		footArrowImageView.setMinimumWidth(70);
		footArrowImageView.setMinimumHeight(50);
		footProgressBar = (ProgressBar) footView
				.findViewById(R.id.foot_progressBar);
		footTipsTextview = (TextView) footView
				.findViewById(R.id.foot_tipsTextView);

		measureView(footView);
		footContentHeight = footView.getMeasuredHeight();
		// The footer is hidden the same way as the header, with top padding equal to minus its own
		// height.
		footView.setPadding(0, -1 * footContentHeight, 0, 0);
		footView.invalidate();
		addFooterView(footView);

		// footViewMsg在上拉和加载中时被隐藏并移除, 加载完成后重新添加
		footViewMsg.setOnClickListener(null);
		// footViewMsg goes in after footView, so it is the last footer until a pull or a load
		// removes it.
		addFooterView(footViewMsg);

		animation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(250);
		animation.setFillAfter(true);
		reverseAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		reverseAnimation.setInterpolator(new LinearInterpolator());
		reverseAnimation.setDuration(200);
		reverseAnimation.setFillAfter(true);

		// The list listens to its own scrolling to keep currentStatus up to date.
		setOnScrollListener(this);
		// Starting idle lets the first drag in either direction enter a pull state.
		state = REFRESHDONE;
		pullDownToRefresh = true;
		pullUpToLoad = true;
	}

	/**
	 * 是否还有更多的项需要加载
	 * 
	 * @param hasMore
	 *            有则为True
	 */
	public void setMore(boolean hasMore) {
		// Hiding uses GONE for both footers. A later LOADDONE transition makes footViewMsg visible
		// again.
		if (hasMore) {
			footView.setVisibility(View.VISIBLE);
			footViewMsg.setVisibility(View.VISIBLE);
		} else {
			footView.setVisibility(View.GONE);
			footViewMsg.setVisibility(View.GONE);
		}
	}

	/**
	 * Height is EXACTLY when the layout params give a positive height. Otherwise it is
	 * UNSPECIFIED, so the view reports its natural height. A view without params is treated as
	 * fill width and wrap height.
	 */
	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0 + 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// && binds tighter than ||, so at the top startY is taken on every down event, but at
			// the bottom only when no drag is recorded.
			if (currentStatus == STATUSHEAD
					|| currentStatus == STATUSFOOT && !isRecored) {
				startY = (int) event.getY();
			}
			break;
		case MotionEvent.ACTION_UP:
			setAcitionUp();
			break;
		case MotionEvent.ACTION_MOVE:
			int tempY = (int) event.getY();
			int dy = tempY - startY;

			// 空闲状态下开始滑动时记录起点, 进入下拉或上拉状态
			if (!isRecored && (state == REFRESHDONE || state == LOADDONE)) {
				if (pullDownToRefresh && dy > 0
						&& currentStatus == STATUSHEAD) {
					isRecored = true;
					startY = tempY;
					state = PULLTOREFRESH;
					changeHeaderViewByState();
				} else if (pullUpToLoad && dy < 0
						&& currentStatus == STATUSFOOT) {
					isRecored = true;
					startY = tempY;
					state = PULLTOLOAD;
					changeFootViewByState();
				}
			}

			if (dy != 0 && isRecored) {
				// dy is recomputed because startY may have just been reset, so the move that
				// starts a pull yields 0 padding change.
				dy = tempY - startY;
				if (pullDownToRefresh && currentStatus == STATUSHEAD) {
					pullDownToRefresh(dy);
				} else if (pullUpToLoad && currentStatus == STATUSFOOT) {
					pullUpToLoading(dy);
				}
			}
			break;
		default:
			break;
		}
		// The event still goes to ListView, so normal scrolling carries on under the pull
		// handling.
		return super.onTouchEvent(event);
	}

	/**
	 * A release past the threshold starts the work and calls the listener. A release short of it
	 * snaps back to idle, and a release during REFRESHING or LOADING only clears the flags. The
	 * flags are cleared on every release, so the next gesture records afresh.
	 */
	private void setAcitionUp() {
		if (state != REFRESHING && state != LOADING) {
			switch (state) {
			case RELEASETOREFRESH:
				state = REFRESHING;
				changeHeaderViewByState();
				if (listener != null)
					listener.onRefresh();
				break;
			case PULLTOREFRESH:
				state = REFRESHDONE;
				changeHeaderViewByState();
				break;
			case RELEASETOLOAD:
				state = LOADING;
				changeFootViewByState();
				if (listener != null)
					listener.onLoad();
				break;
			case PULLTOLOAD:
				state = LOADDONE;
				changeFootViewByState();
				break;
			}
		}
		isRecored = false;
		isBack = false;
	}

	// 上拉加载的状态
	private void pullUpToLoading(int dy) {
		// With footContentHeight 50, dy -150 gives 150/3 = 50, which reaches RELEASETOLOAD, and
		// bottom padding -50 - (-50) = 0. Dy -60 gives padding -50 + 20 = -30.
		if (isRecored && state != LOADING) {
			if (state == RELEASETOLOAD) {
				// Keeps the list scrolled to its last row while the footer is being dragged.
				setSelection(getCount() - 1);
				if (-dy / RATIO < footContentHeight && dy < 0) {
					state = PULLTOLOAD;
					changeFootViewByState();
				} else if (dy > 0) {
					state = LOADDONE;
					changeFootViewByState();
				}
			}

			if (state == PULLTOLOAD) {
				setSelection(getCount() - 1);
				if (-dy / RATIO >= footContentHeight) {
					state = RELEASETOLOAD;
					// isBack marks the arrow as flipped, so a return to PULLTOLOAD plays the
					// reverse rotation.
					isBack = true;
					changeFootViewByState();
				} else if (dy > 0) {
					state = LOADDONE;
					changeFootViewByState();
				}
			}

			// Padding is only driven by the drag in the two pull states. Idle and loading paddings
			// come from changeFootViewByState.
			if (state == PULLTOLOAD || state == RELEASETOLOAD)
				footView.setPadding(0, 0, 0, -1 * footContentHeight - dy / RATIO);
		}
	}

	// 下拉刷新的状态
	private void pullDownToRefresh(int dy) {
		// With headContentHeight 60, dy 180 gives 60, which reaches RELEASETOREFRESH with top
		// padding -60 + 60 = 0. Dy 90 leaves padding -30, so half the header shows.
		if (state != REFRESHING && isRecored) {
			if (state == RELEASETOREFRESH) {
				setSelection(0);
				if (dy / RATIO < headContentHeight
						&& dy > 0) {
					state = PULLTOREFRESH;
					changeHeaderViewByState();
				} else if (dy < 0) {
					state = REFRESHDONE;
					changeHeaderViewByState();
				}
			}

			if (state == PULLTOREFRESH) {
				// Keeps the list pinned to its first row while the header is dragged.
				setSelection(0);
				if (dy / RATIO >= headContentHeight) {
					state = RELEASETOREFRESH;
					isBack = true;
					changeHeaderViewByState();
				} else if (dy < 0) {
					state = REFRESHDONE;
					changeHeaderViewByState();
				}
			}

			if (state == PULLTOREFRESH || state == RELEASETOREFRESH)
				headView.setPadding(0, -1 * headContentHeight + dy / RATIO, 0,
						0);
		}

	}

	// 当HeaderView的状态改变时
	private void changeHeaderViewByState() {
		// Header visuals follow state. REFRESHING holds the header fully open with zero padding,
		// and REFRESHDONE hides it again.
		switch (state) {
		case RELEASETOREFRESH:
			arrowImageView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			tipsTextview.setVisibility(View.VISIBLE);
			lastUpdatedTextView.setVisibility(View.VISIBLE);
			arrowImageView.clearAnimation();
			arrowImageView.startAnimation(animation);
			tipsTextview.setText("松开刷新");
			break;
		case PULLTOREFRESH:
			progressBar.setVisibility(View.GONE);
			tipsTextview.setVisibility(View.VISIBLE);
			lastUpdatedTextView.setVisibility(View.VISIBLE);
			arrowImageView.clearAnimation();
			arrowImageView.setVisibility(View.VISIBLE);
			// 是由RELEASE_To_REFRESH状态转变来的
			if (isBack) {
				isBack = false;
				arrowImageView.clearAnimation();
				arrowImageView.startAnimation(reverseAnimation);
				tipsTextview.setText("下拉刷新");
			} else {
				tipsTextview.setText("下拉刷新");
			}
			break;
		case REFRESHING:
			headView.setPadding(0, 0, 0, 0);
			progressBar.setVisibility(View.VISIBLE);
			arrowImageView.clearAnimation();
			arrowImageView.setVisibility(View.GONE);
			tipsTextview.setText("正在刷新...");
			lastUpdatedTextView.setVisibility(View.VISIBLE);
			break;
		case REFRESHDONE:
			headView.setPadding(0, -1 * headContentHeight, 0, 0);
			progressBar.setVisibility(View.GONE);
			arrowImageView.clearAnimation();
			// Resets the arrow image after any rotation so the next pull starts from the plain
			// arrow.
			arrowImageView.setImageResource(R.drawable.arrow);
			tipsTextview.setText("下拉刷新");
			lastUpdatedTextView.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * footViewMsg is removed in every pull and loading state and added back only in LOADDONE, so
	 * footView is the last row while it is dragged.
	 */
	private void changeFootViewByState() {
		switch (state) {
		case RELEASETOLOAD:
			footArrowImageView.setVisibility(View.VISIBLE);
			footProgressBar.setVisibility(View.GONE);
			footTipsTextview.setVisibility(View.VISIBLE);
			footArrowImageView.clearAnimation();
			footArrowImageView.startAnimation(animation);
			footTipsTextview.setText("松开加载");
			// 把footerView移除掉
			footViewMsg.setVisibility(View.GONE);
			removeFooterView(footViewMsg);
			break;
		case PULLTOLOAD:
			footProgressBar.setVisibility(View.GONE);
			footTipsTextview.setVisibility(View.VISIBLE);
			footArrowImageView.clearAnimation();
			footArrowImageView.setVisibility(View.VISIBLE);
			// 是由RELEASETOLOAD状态转变来的
			if (isBack) {
				isBack = false;
				footArrowImageView.clearAnimation();
				footArrowImageView.startAnimation(reverseAnimation);
				footTipsTextview.setText("上拉加载");
			} else {
				footTipsTextview.setText("上拉加载");
			}
			// 把footerView移除掉
			footViewMsg.setVisibility(View.GONE);
			// A failure from the removal is logged, and the state change continues.
			try {
				removeFooterView(footViewMsg);
			} catch (Exception e) {
				Log.e(PullDownUpListView.class.getSimpleName(), e.toString());
			}
			break;
		case LOADING:
			// Zero padding holds the footer fully open while loading runs.
			footView.setPadding(0, 0, 0, 0);
			footProgressBar.setVisibility(View.VISIBLE);
			footArrowImageView.clearAnimation();
			footArrowImageView.setVisibility(View.GONE);
			footTipsTextview.setText("正在加载中...");
			// 把footerView移除掉
			footViewMsg.setVisibility(View.GONE);
			removeFooterView(footViewMsg);
			break;
		case LOADDONE:
			// Hides the footer again with negative top padding.
			footView.setPadding(0, -1 * footContentHeight, 0, 0);
			footProgressBar.setVisibility(View.GONE);
			footArrowImageView.clearAnimation();
			footArrowImageView.setImageResource(R.drawable.arrow);
			footTipsTextview.setText("上拉加载");
			// 重新添加footViewMsg
			footViewMsg.setVisibility(View.VISIBLE);
			// Any attached footViewMsg is removed first, so it is never added twice.
			removeFooterView(footViewMsg);
			addFooterView(footViewMsg);
			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// The list counts as at its bottom when the last item is visible, which also holds when
		// every item fits on screen. Otherwise the list counts as at its top when the first item
		// is visible.
		if ((firstVisibleItem + visibleItemCount == totalItemCount)) {
			currentStatus = STATUSFOOT;
		} else if (firstVisibleItem == 0) {
			currentStatus = STATUSHEAD;
		} else {
			currentStatus = STATUSNORMAL;
		}
	}

	/**
	 * Required by OnScrollListener. Only onScroll matters here.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 不做处理
	}

}
