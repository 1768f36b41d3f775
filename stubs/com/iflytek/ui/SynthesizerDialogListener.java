// Stand-in for the old iFlytek speech SDK (com.iflytek.ui.SynthesizerDialogListener).
package com.iflytek.ui;

import com.iflytek.speech.SpeechError;

public interface SynthesizerDialogListener {
    /** the session ended; error is null when it ended normally */
    void onEnd(SpeechError error);
}
