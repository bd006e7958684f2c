/*
 * Stacks a header hint, a RecyclerView that takes all the spare height and a footer hint in one
 * vertical layout. Touch interception decides when a downward drag at the top of the list becomes
 * a pull. From then on, onTouchEvent resizes the header and, on release, either starts a refresh
 * or collapses the header. A scroll listener on the list starts load-more when scrolling down
 * reaches the last item. The refreshing and loadingMore flags stop a second load of the same kind,
 * and stop load-more during a refresh, until the caller calls refreshComplete or loadMoreComplete.
 */
package com.xyz.common.view.xrecycleview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A feed list with pull-to-refresh and load-more. Pulling down at the top shows a header; let go
 * beyond 60dp, it asks the listener to refresh and shows "refreshing" until refreshComplete.
 * Scrolling down to the last item asks it to load more, with a "loading" footer, until
 * loadMoreComplete.
 */
public class XRecyclerViewForFeed extends LinearLayout {
    private final RecyclerView recyclerView;
    private final TextView headerView;
    private final TextView footerView;
    private final int touchSlop;
    /**
     * Header height in pixels that a pull must reach to trigger a refresh, and the height the
     * header keeps while refreshing.
     */
    private final int refreshDistance;
    private LoadingListener loadingListener;
    private boolean loadingMoreEnabled = true;
    private boolean loadingMore;
    private boolean refreshing;
    /**
     * Y of the last ACTION_DOWN. Pull distances are measured from here, not from the point where
     * the pull was detected.
     */
    private float downY;
    /**
     * Becomes true once a drag turns into a pull; from then on this view keeps the gesture until
     * up or cancel.
     */
    private boolean pulling;

    /** Hears the pull to refresh and the scroll to the end. */
    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    public XRecyclerViewForFeed(@NonNull Context context) {
        this(context, null);
    }

    public XRecyclerViewForFeed(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshDistance = (int) (60 * density);
        headerView = createHint(context, density);
        // A height of 0 hides the header until a pull gives it height; setHeaderHeight changes
        // only this value.
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        recyclerView = new RecyclerView(context);
        // Height 0 with weight 1 makes the list fill whatever the header and footer leave, so a
        // growing header pushes the list down.
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        footerView = createHint(context, density);
        footerView.setText("正在加载更多…");
        footerView.setVisibility(View.GONE);
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                // dy > 0 means scrolling toward the end, so scrolling back up at the bottom never
                // asks for more. This fires on every scroll step at the end, and only the flags in
                // startLoadingMore keep it to one request.
                if (dy > 0 && isAtLastItem()) {
                    startLoadingMore();
                }
            }
        });
    }

    private static TextView createHint(Context context, float density) {
        TextView hint = new TextView(context);
        hint.setTextColor(Color.parseColor("#FF999999"));
        hint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        hint.setGravity(Gravity.CENTER);
        int padding = (int) (12 * density);
        hint.setPadding(0, padding, 0, padding);
        return hint;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        if (!enabled) {
            // Disabling also clears a load-more in progress and hides the footer, so enabling
            // again can start a new one at once.
            loadMoreComplete();
        }
    }

    public void setLoadingListener(LoadingListener listener) {
        this.loadingListener = listener;
    }

    /** Ends the refresh that a pull started. */
    public void refreshComplete() {
        refreshing = false;
        // The header collapses at once, with no animation; pulls are allowed again from the next
        // gesture.
        setHeaderHeight(0);
    }

    /** Ends the load-more that the scroll to the end started. */
    public void loadMoreComplete() {
        loadingMore = false;
        footerView.setVisibility(View.GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Every new touch resets the pull flag, so a gesture never begins already pulling.
                downY = event.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // the pull starts only when the list itself is at its top
                if (!refreshing && loadingListener != null && event.getY() - downY > touchSlop
                        && !recyclerView.canScrollVertically(-1)) {
                    // Needs a listener to hand the refresh to, no refresh running and a downward
                    // move beyond the touch slop. With a slop of 24 px, a move from y 100 to y 130
                    // (30 px) qualifies.
                    pulling = true;
                }
                break;
            default:
                break;
        }
        // Returning true once takes over the rest of the gesture: the list receives ACTION_CANCEL,
        // and later events come to onTouchEvent.
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!pulling) {
            return super.onTouchEvent(event);
        }
        // Half the finger's travel, clamped at 0 when the finger goes back above its start.
        // Example: a refreshDistance of 180 px (60dp at density 3) is reached when the finger is
        // 360 px below downY.
        int pulled = (int) Math.max(0, (event.getY() - downY) / 2);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                setHeaderHeight(pulled);
                // The text only says whether letting go now would refresh; the header height
                // follows the finger with no upper cap here.
                headerView.setText(pulled >= refreshDistance ? "释放立即刷新" : "下拉刷新");
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                // ACTION_CANCEL never refreshes, even past the distance, because the gesture did
                // not end with the user letting go.
                if (pulled >= refreshDistance && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    refreshing = true;
                    // The header snaps to exactly the refresh distance and stays there until
                    // refreshComplete.
                    setHeaderHeight(refreshDistance);
                    headerView.setText("正在刷新…");
                    loadingListener.onRefresh();
                } else {
                    setHeaderHeight(0);
                }
                return true;
            default:
                return true;
        }
    }

    private void setHeaderHeight(int height) {
        // Reuses the header's existing LayoutParams and sets them back on the view so the change
        // triggers a new layout.
        LayoutParams params = (LayoutParams) headerView.getLayoutParams();
        params.height = height;
        headerView.setLayoutParams(params);
    }

    private boolean isAtLastItem() {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Only a LinearLayoutManager, GridLayoutManager included, can report the last visible
        // position here. Any other manager, a missing adapter or an empty list never triggers
        // load-more.
        if (adapter == null || adapter.getItemCount() == 0
                || !(manager instanceof LinearLayoutManager)) {
            return false;
        }
        // A partly visible item counts. Example: with 20 items, load-more starts as soon as
        // position 19 comes into view.
        return ((LinearLayoutManager) manager).findLastVisibleItemPosition() == adapter.getItemCount() - 1;
    }

    private void startLoadingMore() {
        // A refresh blocks load-more, but a running load-more does not block a pull.
        if (!loadingMoreEnabled || loadingMore || refreshing || loadingListener == null) {
            return;
        }
        // Set before the listener is called, so a scroll event during onLoadMore cannot start a
        // second request.
        loadingMore = true;
        footerView.setVisibility(View.VISIBLE);
        loadingListener.onLoadMore();
    }
}
