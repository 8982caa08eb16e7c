package com.selrilia.angelschool.study.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Passes the MusicService status broadcasts (MusicService.ACTION_MUSIC) on to a listener.
 */
public class MusicReceiver extends BroadcastReceiver {

    public interface OnReceiveListener {
        void onReceive(Intent intent);
    }

    private OnReceiveListener mListener;

    public MusicReceiver(OnReceiveListener listener) {
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (mListener != null) {
            mListener.onReceive(intent);
        }
    }
}
