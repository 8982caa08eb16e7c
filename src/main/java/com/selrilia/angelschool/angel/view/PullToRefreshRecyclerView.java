/*
 * Wraps a RecyclerView in PullToRefreshBase so that a vertical pull at the top or bottom can
 * trigger a refresh. The base class gets the inner view from createRefreshableView. It then asks
 * isReadyForPullStart and isReadyForPullEnd whether a drag should turn into a pull. Both checks
 * read the layout manager set on getRefreshableView(). They return false for any layout manager
 * that is neither a LinearLayoutManager nor a StaggeredGridLayoutManager. For staggered grids, the
 * end check also calls endsBelow, so the pull waits until the last item is fully on screen.
 */
package com.selrilia.angelschool.angel.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.Arrays;

public class PullToRefreshRecyclerView extends PullToRefreshBase<RecyclerView> {

    /**
     * Log tag for the span dumps written by both readiness checks.
     */
    public static final String TAG = "RecyclerView";

    public PullToRefreshRecyclerView(Context context) {
        super(context);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshRecyclerView(Context context, Mode mode) {
        super(context, mode);
    }

    /**
     * Vertical, so the base class measures pulls along the y axis.
     */
    @Override
    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }


    @Override
    protected RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        // The wrapper's attrs are passed on, so the inner RecyclerView reads its own XML
        // attributes from the same tag.
        RecyclerView recyclerView = new RecyclerView(context, attrs);
        return recyclerView;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        boolean ready = false;
        RecyclerView rv = getRefreshableView();
        RecyclerView.LayoutManager layoutManager = rv.getLayoutManager();
        RecyclerView.Adapter adapter = rv.getAdapter();
        if (layoutManager instanceof LinearLayoutManager) {

            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            // Only a completely visible item counts. Example: with 20 items the last row must be
            // fully shown at position 19, since 19 >= 19. With an empty adapter the position is
            // RecyclerView.NO_POSITION (-1), and -1 >= -1 also gives ready.
            int lastVisibleItemPos = linearLayoutManager.findLastCompletelyVisibleItemPosition();

            if (lastVisibleItemPos >= adapter.getItemCount() - 1) {
                ready = true;
            }
        }
        else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager gridLayoutManager = (StaggeredGridLayoutManager) layoutManager;

            // Passing null makes the layout manager allocate the array, one entry per span.
            int[] lastVisiblePos = gridLayoutManager.findLastVisibleItemPositions(null);
            int[] firstVisiblePos=gridLayoutManager.findFirstVisibleItemPositions(null);

            Log.d(TAG, "StaggeredGridLayoutManager end first" +Arrays.toString(firstVisiblePos)+" StaggeredGridLayoutManager"
                    + " end last" + Arrays.toString(lastVisiblePos) + " count=" + adapter.getItemCount()+" spanCount="+gridLayoutManager.getSpanCount()+" childcount="+getRefreshableView().getChildCount());
            RecyclerView mRefreshableView=getRefreshableView();

            // Only spans 0 and 1 are compared. Example: 10 items and last positions [9, 8] pass,
            // because span 0 holds position 9.
            if (lastVisiblePos[0] == adapter.getItemCount() - 1||lastVisiblePos[1] == adapter.getItemCount() - 1) {

                // The child is looked up by its adapter position. If such a child's bottom lies
                // past the RecyclerView's bottom, the last row is still partly hidden and pull-up
                // waits.
                if(endsBelow(mRefreshableView, lastVisiblePos[0])
                        ||endsBelow(mRefreshableView, lastVisiblePos[1])){
                    ready=false;
                }else {
                    ready = true;
                }
            }

        }

        return ready;
    }

    /**
     * Returns false when no child is laid out for the position, so a missing view never blocks the
     * pull.
     */
    private static boolean endsBelow(RecyclerView rv, int position) {
        View child = rv.getLayoutManager().findViewByPosition(position);
        return child != null && child.getBottom() > rv.getBottom();
    }

    @Override
    protected boolean isReadyForPullStart() {
        boolean ready = false;
        RecyclerView rv = getRefreshableView();
        RecyclerView.LayoutManager layoutManager = rv.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;

            // Pull-down starts only when item 0 is completely visible, not merely peeking in.
            int firstVisibleItemPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();

            if(firstVisibleItemPosition==0){
            ready=true;}

        }else if(layoutManager instanceof StaggeredGridLayoutManager){
            StaggeredGridLayoutManager gridLayoutManager = (StaggeredGridLayoutManager) layoutManager;

            // Unlike the end check, this uses completely visible positions.
            int[] firstVisiblePos=gridLayoutManager.findFirstCompletelyVisibleItemPositions(null);

            Log.d(TAG, "StaggeredGridLayoutManager start" +Arrays.toString(firstVisiblePos)+" spanCount="+gridLayoutManager.getSpanCount());

            // Only span 0 is checked for position 0.
            if(firstVisiblePos[0]==0){
                ready=true;}
        }
        return ready;
    }
}
