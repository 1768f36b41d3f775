// Stand-in for the old iFlytek speech SDK's synthesis dialog (com.iflytek.ui.SynthesizerDialog), which
// no registry serves. There is no speech service: show() speaks nothing and ends the session with an
// error.
package com.iflytek.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.iflytek.speech.SpeechError;

public class SynthesizerDialog {

    private SynthesizerDialogListener mListener;
    /** The text the last dialog was given to speak (nothing speaks it here). */
    public static String lastText;

    /** @param params the SDK's init parameters, e.g. "appid=..." */
    public SynthesizerDialog(Context context, String params) {
    }

    public void setListener(SynthesizerDialogListener listener) {
        mListener = listener;
    }

    public void setVoiceName(String voiceName) {
    }

    public void setText(String text, String params) {
        lastText = text;
    }

    public void show() {
        final SynthesizerDialogListener listener = mListener;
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
