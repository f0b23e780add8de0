/*
 * A MediaPlayer subclass that adds no behaviour beyond the base constructor.
 */
package com.dalribex.android.client.util;

import android.media.MediaPlayer;

/**
 * 语音播放器
 */
public class VoiceMediaPlayer extends MediaPlayer {

	public VoiceMediaPlayer() {
		super();
	}
}
