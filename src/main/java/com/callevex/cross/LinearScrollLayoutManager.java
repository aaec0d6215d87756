/*
 * A linear layout manager whose smooth scrolls move at a slow, fixed pace. Every
 * smoothScrollToPosition creates a new LinearSmoothScroller for the target position and hands it
 * to startSmoothScroll, which stops any smooth scroll still running.
 */
package com.callevex.cross;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 自定义平滑滚动速度
 */
public class LinearScrollLayoutManager extends LinearLayoutManager {

    public LinearScrollLayoutManager(Context context) {
        super(context);
    }
    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller mScrollerLinear = new LinearSmoothScroller(recyclerView.getContext()) {

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics){
                // Time per pixel in milliseconds, scaled by density so speed is constant in dp: at
                // density 2 each pixel takes 15 ms, so 600 px last 9 s.
                return 30f / displayMetrics.density;
            }

            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // Direction comes from this layout manager, which compares the target with its
                // first child's position.
                return LinearScrollLayoutManager.this
                        .computeScrollVectorForPosition(targetPosition);
            }

        };
        mScrollerLinear.setTargetPosition(position);
        this.startSmoothScroll(mScrollerLinear);
    }
}
