/*
 * Builds its children in code: a vertical LinearLayout holding a SwipeRefreshLayout that wraps the
 * RecyclerView and takes the spare height, followed by a footer TextView. Refresh and load-more
 * share two flags, mLoadingMore and mNoMore. The scroll listener calls checkLoadMore, which fires
 * onLoadMore at the list end only when no load or refresh is running. The caller must then call
 * refreshComlete or loadMoreNoData to reopen or close paging, and startRefresh clears mNoMore so a
 * new pull can page again.
 */
package io.dcloud.H52F0AEB7.util;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.LayoutAnimationController;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载的列表：a SwipeRefreshLayout around a RecyclerView, with a footer line below.
 * A pull (or autoRefresh) calls onRefresh; reaching the end of the list calls onLoadMore once,
 * until refreshComlete() ends the load; after loadMoreNoData() the end only shows "no more" until
 * the next refresh. The list uses a vertical LinearLayoutManager.
 */
public class XRecyclerView extends LinearLayout {

    public interface OnRefreshListener {
        void onRefresh();

        void onLoadMore();
    }

    private final SwipeRefreshLayout mRefreshLayout;
    private final RecyclerView mRecyclerView;
    private final TextView mFooter;
    private OnRefreshListener mListener;
    /**
     * True from onLoadMore until refreshComlete or loadMoreNoData. While set, scrolling at the end
     * does not ask for another page.
     */
    private boolean mLoadingMore;
    /**
     * Set by loadMoreNoData and cleared only by startRefresh. While set, reaching the end shows
     * the no-more text instead of loading.
     */
    private boolean mNoMore;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
        mRefreshLayout = new SwipeRefreshLayout(context) {
            @Override
            public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // Without an exact height (wrap_content, or inside a ScrollView) the list's own
                // height is used, so it is not measured as 0.
                if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
                    // Example: inside a ScrollView the spec is UNSPECIFIED. If the list measures
                    // 900px of items, the refresh layout is then given exactly 900px.
                    mRecyclerView.measure(widthMeasureSpec, heightMeasureSpec);
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(mRecyclerView.getMeasuredHeight(), MeasureSpec.EXACTLY);
                }
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        };
        mRefreshLayout.addView(mRecyclerView, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Height 0 with weight 1 gives the refresh layout whatever height the footer leaves.
        addView(mRefreshLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

        mFooter = new TextView(context);
        mFooter.setGravity(Gravity.CENTER);
        mFooter.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mFooter.setTextColor(Color.GRAY);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        mFooter.setPadding(0, pad, 0, pad);
        // Hidden until a load starts or the no-more text is shown.
        mFooter.setVisibility(GONE);
        addView(mFooter, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // A pull goes through startRefresh, the same path as autoRefresh, so both clear the
        // no-more state.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                startRefresh();
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Checking again when scrolling stops catches a fling that comes to rest at the
                // bottom.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    checkLoadMore();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) {
                    checkLoadMore();
                } else if (dy < 0 && !mLoadingMore) {
                    mFooter.setVisibility(GONE);
                }
            }
        });
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    public RecyclerView.Adapter getAdapter() {
        return mRecyclerView.getAdapter();
    }

    /** Shows the spinner and asks the listener for fresh data. */
    public void autoRefresh() {
        // setRefreshing(true) does not call the SwipeRefreshLayout listener, so startRefresh is
        // called directly.
        mRefreshLayout.setRefreshing(true);
        startRefresh();
    }

    /** Ends a refresh or a load-more. */
    public void refreshComlete() {
        mRefreshLayout.setRefreshing(false);
        mLoadingMore = false;
        // After loadMoreNoData the footer is kept, so the no-more text outlasts the end of the
        // load.
        if (!mNoMore) {
            mFooter.setVisibility(GONE);
        }
    }

    /** No further pages: the end of the list shows "no more" instead of loading. */
    public void loadMoreNoData() {
        mNoMore = true;
        mLoadingMore = false;
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        // The text appears at once only when the list has items and is already at its end.
        // Otherwise checkLoadMore shows it later, when the end is reached.
        if (adapter != null && adapter.getItemCount() > 0 && !mRecyclerView.canScrollVertically(1)) {
            showFooter("没有更多了");
        } else {
            mFooter.setVisibility(GONE);
        }
    }

    private void startRefresh() {
        mNoMore = false;
        mFooter.setVisibility(GONE);
        if (mListener != null) {
            mListener.onRefresh();
        }
    }

    private void checkLoadMore() {
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        // canScrollVertically(1) asks about scrolling down, so a list that can still move down
        // never triggers a load. Empty lists and lists without an adapter never load either.
        if (mListener == null || mLoadingMore || mRefreshLayout.isRefreshing()
                || adapter == null || adapter.getItemCount() == 0 || mRecyclerView.canScrollVertically(1)) {
            return;
        }
        if (mNoMore) {
            showFooter("没有更多了");
            return;
        }
        // The flag is set before calling the listener, so a refreshComlete made synchronously
        // inside onLoadMore clears it and is not overwritten afterwards.
        mLoadingMore = true;
        showFooter("正在加载...");
        mListener.onLoadMore();
    }

    private void showFooter(String text) {
        mFooter.setText(text);
        mFooter.setVisibility(VISIBLE);
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        super.setNestedScrollingEnabled(enabled);
        // The View constructor may call this for the XML attribute, before the list exists.
        if (mRecyclerView != null) {
            mRecyclerView.setNestedScrollingEnabled(enabled);
        }
    }

    @Override
    public void setLayoutAnimation(LayoutAnimationController controller) {
        // Before the constructor body has made the list, for example for an XML layoutAnimation,
        // the call goes to this layout itself. Afterwards the list's items are animated instead.
        if (mRecyclerView == null) {
            super.setLayoutAnimation(controller);
        } else {
            mRecyclerView.setLayoutAnimation(controller);
        }
    }

    @Override
    public void startLayoutAnimation() {
        // Starts the animation on the list, so its items animate rather than this wrapper's two
        // children.
        if (mRecyclerView == null) {
            super.startLayoutAnimation();
        } else {
            mRecyclerView.startLayoutAnimation();
        }
    }
}
