/*
 * Speaks text through an iFlytek SpeechSynthesizer held by a lazily created singleton. The ready
 * flag gates speak: onSpeakBegin clears it and onCompleted sets it again and notifies the optional
 * SpeechCallback, so text passed while speech is playing is dropped, not queued. init registers
 * the app id and builds the synthesizer with parameters taken from string resources; speak
 * rebuilds the synthesizer if it is missing.
 */
package com.talmera.driver.event;

import android.content.Context;
import android.os.Bundle;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechListener;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.SynthesizerListener;
import com.talmera.driver.R;

public class SpeechHelper implements SynthesizerListener {
    private Context context;
    private SpeechSynthesizer synthesizer;
    private SpeechCallback callback;


    /**
     * Starts true so the first speak goes through; enable sets it back to true without waiting for
     * onCompleted.
     */
    boolean ready = true;

    private SpeechListener speechListener = new SpeechListener() {
        @Override
        public void onEvent(int i, Bundle bundle) {

        }

        @Override
        public void onBufferReceived(byte[] bytes) {

        }

        @Override
        public void onCompleted(SpeechError speechError) {
            if (speechError != null) {
                speechError.printStackTrace();
            }

        }
    };

    private InitListener initListener = new InitListener() {
        @Override
        public void onInit(int i) {

        }
    };

    public void setCallback(SpeechCallback callback) {
        this.callback = callback;
    }

    /**
     * The first Context passed to getInstance is kept for the life of the instance; later calls
     * ignore their argument.
     */
    public static SpeechHelper instance;

    public static SpeechHelper getInstance(Context context) {
        if (instance == null) {
            instance = new SpeechHelper(context);
        }
        return instance;
    }

    SpeechHelper(Context context) {
        this.context = context;
    }

    public void init() {

        SpeechUtility.createUtility(context, "appid=" + context.getString(R.string.app_id));
        synthesizer = SpeechSynthesizer.createSynthesizer(context, initListener);
        applySynthParams();
    }

    public void speak(String text) {

        if (ready) {

            if (synthesizer == null) {
                // Rebuilds the synthesizer and reapplies its parameters; only init calls
                // SpeechUtility.createUtility, and this path does not.
                synthesizer = SpeechSynthesizer.createSynthesizer(context, initListener);
                applySynthParams();
            }
            synthesizer.startSpeaking(text, this);
        }
    }

    public void stop() {

        if (synthesizer != null) {
            synthesizer.stopSpeaking();
        }
    }

    public void enable() {
        ready = true;
    }

    private void applySynthParams() {


        // Every parameter value is read from a string resource, so changing voice, speed, volume
        // or pitch means changing resources, not code.
        synthesizer.setParameter("voice_name", context.getString(R.string.preference_default_tts_role));
        synthesizer.setParameter("speed", "" + context.getString(R.string.preference_key_tts_speed));
        synthesizer.setParameter("volume", "" + context.getString(R.string.preference_key_tts_volume));
        synthesizer.setParameter("pitch", "" + context.getString(R.string.preference_key_tts_pitch));
    }

    @Override
    public void onSpeakBegin() {

        ready = false;
    }

    @Override
    public void onSpeakPaused() {

    }

    @Override
    public void onSpeakResumed() {

    }

    @Override
    public void onBufferProgress(int i, int i1, int i2, String s) {

    }

    @Override
    public void onSpeakProgress(int i, int i1, int i2) {

    }

    @Override
    public void onCompleted(SpeechError speechError) {

        // Reset before the callback runs, so a callback that calls speak is not dropped.
        ready = true;
        if (callback != null) {
            callback.onSpeechCompleted(speechError);
        }
    }

    @Override
    public void onEvent(int i, int i1, int i2, Bundle bundle) {

    }

    /**
     * Same effect as stop; neither of them resets ready.
     */
    public void stopSpeaking() {
        if (synthesizer != null) {
            synthesizer.stopSpeaking();
        }
    }

    public boolean isReady() {

        return ready;
    }

    public interface SpeechCallback {

        void onSpeechCompleted(SpeechError error);
    }
}
