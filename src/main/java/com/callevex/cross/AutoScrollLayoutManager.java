/*
 * A grid layout manager whose smooth scrolls run at a fixed, slow pace. Each
 * smoothScrollToPosition call builds a fresh LinearSmoothScroller aimed at the target and starts
 * it. A distant target, such as the last index of a very long adapter, therefore gives a steady
 * glide rather than a jump.
 */
package com.callevex.cross;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 自定义平滑滚动速度
 */
public class AutoScrollLayoutManager extends GridLayoutManager {

    public AutoScrollLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller mScrollerLinear = new LinearSmoothScroller(recyclerView.getContext()) {

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics){
                // Milliseconds per pixel, divided by density so the pace is the same in dp on
                // every screen; at density 3 a pixel takes 10 ms, so 300 px take 3 s.
                return 30f / displayMetrics.density;
            }

            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // Direction comes from the grid itself, which compares the target with the
                // position of its first child.
                return AutoScrollLayoutManager.this
                        .computeScrollVectorForPosition(targetPosition);
            }

        };
        mScrollerLinear.setTargetPosition(position);
        this.startSmoothScroll(mScrollerLinear);
    }
}
