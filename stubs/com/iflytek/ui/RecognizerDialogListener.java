// Stand-in for the old iFlytek speech SDK (com.iflytek.ui.RecognizerDialogListener).
package com.iflytek.ui;

import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechError;

import java.util.ArrayList;

public interface RecognizerDialogListener {
    void onResults(ArrayList<RecognizerResult> results, boolean isLast);

    /** the session ended; error is null when it ended normally */
    void onEnd(SpeechError error);
}
