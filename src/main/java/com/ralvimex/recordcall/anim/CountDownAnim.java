/*
 * Drives a countdown by reposting one Runnable to a main-thread Handler every second; start resets
 * the count and restarts the chain, while cancel stops it and never notifies the listener.
 */
package com.ralvimex.recordcall.anim;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

/**
 * Shows startCount, startCount - 1, ... 1 in the text view, one a second, running the
 * animation on each, then hides the text and tells the listener.
 */
public class CountDownAnim {

    private TextView textView;
    private Animation animation;
    private int startCount;
    private int currentCount;
    private CountDownListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable countDown = new Runnable() {
        @Override
        public void run() {
            // With startCount 3, the first run shows 3 and later runs show 2 and 1 a second apart.
            // The fourth run, three seconds after start, hides the view and calls the listener. A
            // start count of 0 or less hides the view on the first run.
            if (currentCount > 0) {
                textView.setText(String.valueOf(currentCount));
                textView.startAnimation(animation);
                currentCount--;
                handler.postDelayed(this, 1000);
            } else {
                textView.setVisibility(View.GONE);
                if (listener != null) {
                    listener.onCountDownEnd(CountDownAnim.this);
                }
            }
        }
    };

    public CountDownAnim(TextView textView, int startCount) {
        this.textView = textView;
        this.startCount = startCount;
    }

    public void start() {
        // Pending runs are dropped first, so a restart cannot leave two chains each decrementing
        // the same count.
        handler.removeCallbacks(countDown);
        currentCount = startCount;
        textView.setVisibility(View.VISIBLE);
        handler.post(countDown);
    }

    public void cancel() {
        handler.removeCallbacks(countDown);
        textView.clearAnimation();
        textView.setVisibility(View.GONE);
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    /**
     * Only start reads this value, so a change made during a running countdown takes effect from
     * the next start.
     */
    public void setStartCount(int startCount) {
        this.startCount = startCount;
    }

    public void setCountDownListener(CountDownListener listener) {
        this.listener = listener;
    }

    public interface CountDownListener {
        void onCountDownEnd(CountDownAnim animation);
    }
}
