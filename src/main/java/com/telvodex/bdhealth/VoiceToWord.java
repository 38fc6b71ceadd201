/*
 * Opens the platform speech recognizer in free-form mode with request code 1; the recognized text
 * goes to the hosting activity's onActivityResult, not back into this class.
 */
package com.telvodex.bdhealth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.speech.RecognizerIntent;

/**
 * 打开系统的语音识别，把说的话变成文字（结果回到 context 的 onActivityResult）；
 * appId 是第三方语音服务的编号，系统识别用不到
 */
public class VoiceToWord {
	private static final int REQUEST_VOICE = 1;
	private Context context;

	public VoiceToWord(Context context, String appId) {
		this.context = context;
	}

	/**
	 * The context passed to the constructor must be an Activity, because the cast below throws
	 * ClassCastException for any other Context.
	 */
	public void GetWordFromVoice() {
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		((Activity) context).startActivityForResult(intent, REQUEST_VOICE);
	}
}
