// Stand-in for the iFlytek speech SDK: a speech failure (the stand-in never reports one).
package com.iflytek.cloud;

public class SpeechError extends Exception {

    public SpeechError(String description) {
        super(description);
    }
}
