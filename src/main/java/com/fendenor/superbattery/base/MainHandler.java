package com.fendenor.superbattery.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * A Handler on the main looper that hands each message to its callback.
 */
public class MainHandler extends Handler {
    public interface MessageCallback {
        void handleMessage(Message msg);
    }

    private final MessageCallback mCallback;

    public MainHandler(MessageCallback callback) {
        super(Looper.getMainLooper());
        mCallback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        mCallback.handleMessage(msg);
    }
}
