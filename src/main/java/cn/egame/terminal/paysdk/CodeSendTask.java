/*
 * A self-reposting Runnable on a main-looper Handler that delivers each remaining second, as a
 * message's what, to the CodeTimerCallback.
 */
package cn.egame.terminal.paysdk;

import android.os.Handler;

import cn.egame.terminal.paysdk.ui.views.PaySureBySmsContentView;

/**
 * Counts 60 seconds down once a code was asked for, one message a second to its timer callback,
 * the last one with 0.
 */
public class CodeSendTask implements Runnable {

    static final int SECONDS = 60;

    private final Handler handler;
    private int remaining;

    public CodeSendTask(PaySureBySmsContentView view, CodeTimerCallback timerCallback) {
        this.handler = new Handler(view.getContext().getMainLooper(), timerCallback);
    }

    public void start() {
        // Drops a pending tick first, so a restart never runs two countdowns at once.
        handler.removeCallbacks(this);
        remaining = SECONDS;
        run();
    }

    @Override
    public void run() {
        // From 60 down to 0 this makes 61 messages, one second apart; after 0 nothing is reposted.
        handler.sendEmptyMessage(remaining);
        if (remaining > 0) {
            remaining--;
            handler.postDelayed(this, 1000);
        }
    }
}
