/*
 * Once startPolling is called, scrolls itself 2 px right and 2 px down every 16 ms, about 60 times
 * a second, until it leaves the window.
 */
package com.example.module_sub.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list that scrolls by itself, a little each frame, once startPolling is called.
 */
public class AutoPollRecyclerView extends RecyclerView {
    private static final long FRAME_MS = 16;

    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            scrollBy(2, 2);
            postDelayed(this, FRAME_MS);
        }
    };

    public AutoPollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startPolling() {
        // Removing the poll first keeps repeated calls from queuing extra loops, which would speed
        // up the scroll.
        removeCallbacks(poll);
        postDelayed(poll, FRAME_MS);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Ends the self-posting loop once the view is off screen.
        removeCallbacks(poll);
    }
}
