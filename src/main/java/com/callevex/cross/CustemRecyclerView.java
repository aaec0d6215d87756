/*
 * A recycler view that resumes automatic scrolling after the user lifts a finger. On each accepted
 * ACTION_UP it cancels any pending resume and posts a new one 500 ms later, which smooth-scrolls
 * toward the last possible position. It never intercepts touches meant for its children, and a
 * static 800 ms debounce decides which lifts count.
 */
package com.callevex.cross;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class CustemRecyclerView extends RecyclerView {

    Handler handler = new Handler();
    /**
     * Targets Integer.MAX_VALUE, so the scroll keeps running while the adapter reports that many
     * items, at the pace the layout manager sets.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            smoothScrollToPosition(Integer.MAX_VALUE);
        }
    };

    public CustemRecyclerView(@NonNull Context context) {
        super(context);
    }

    public CustemRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustemRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    private static long lastClickTime;
    private static final long TIME = 800L;
    /**
     * The static time stamp is shared by every instance. A call within 800 ms of the last accepted
     * one returns true without updating the stamp; accepted at 1000, a call at 1500 is fast, while
     * one at 1900 is accepted.
     */
    public static boolean isFastClick() {
        long currentClickTime = System.currentTimeMillis();
        if ((currentClickTime - lastClickTime) < TIME) {
            return true;
        }
        lastClickTime = currentClickTime;
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // 不拦截任何事件
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // 抬起手指后延迟恢复自动滚动
        if(e.getAction()==MotionEvent.ACTION_UP){
            if(!isFastClick()) {
                if (null != handler) {
                    // Removing first keeps at most one pending resume, so repeated lifts restart
                    // the 500 ms delay.
                    handler.removeCallbacks(runnable);
                    handler.postDelayed(runnable, 500);
                }
            }
        }

        return super.onTouchEvent(e);
    }



}
