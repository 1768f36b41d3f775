// Stand-in for the old iFlytek speech SDK (com.iflytek.speech.SpeechError): why a recognition or
// synthesis session ended early.
package com.iflytek.speech;

public class SpeechError extends Exception {

    public SpeechError(String description) {
        super(description);
    }
}
