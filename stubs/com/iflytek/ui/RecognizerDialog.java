// Stand-in for the old iFlytek speech SDK's recognition dialog (com.iflytek.ui.RecognizerDialog),
// which no registry serves. There is no speech service: show() recognizes nothing and ends the session
// with an error.
package com.iflytek.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.iflytek.speech.SpeechError;

public class RecognizerDialog {

    private RecognizerDialogListener mListener;

    /** @param params the SDK's init parameters, e.g. "appid=..." */
    public RecognizerDialog(Context context, String params) {
    }

    public void setEngine(String engine, String params, String grammar) {
    }

    public void setListener(RecognizerDialogListener listener) {
        mListener = listener;
    }

    public void show() {
        final RecognizerDialogListener listener = mListener;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onEnd(new SpeechError("no speech service"));
                }
            });
        }
    }
}
