/*
 * A JzvdStd video player that passes two events to an optional listener: seek completion, and
 * playback reaching its end. Each override runs the base handling first and then notifies the
 * listener, if one is set.
 */
package com.telvivo.lady.beauty.widget;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JzvdStd;

public class JiaoziVideoView extends JzvdStd {

    public JiaoziVideoView(Context context) {
        super(context);
    }

    public JiaoziVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only one listener is held: setting a new one replaces the old one, and null turns the
     * callbacks off.
     */
    private OnJiaoziVideoViewListener mlistener;

    public void setOnJiaoziVideoViewListener(OnJiaoziVideoViewListener listener) {
        mlistener = listener;
    }

    @Override
    public void onSeekComplete() {
        // The base class handles the event before the listener is told, so the listener sees the
        // state after the base handling.
        super.onSeekComplete();
        if (mlistener != null) {
            mlistener.onSeekComplete();
        }
    }

    @Override
    public void onAutoCompletion() {
        super.onAutoCompletion();
        if (mlistener != null) {
            mlistener.onAutoCompletion();
        }
    }

    public interface OnJiaoziVideoViewListener {
        void onSeekComplete();

        void onAutoCompletion();
    }
}
