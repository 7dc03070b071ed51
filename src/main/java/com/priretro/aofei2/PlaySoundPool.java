/*
 * Wraps a SoundPool for short sound effects: loadSfx loads a raw resource and stores its pool
 * sound ID under a caller-chosen key, and play looks that key up and starts the sound at the music
 * stream volume read once in initSounds.
 */
package com.priretro.aofei2;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public class PlaySoundPool {

	private SoundPool soundPool;
	private HashMap<Integer, Integer> soundHashMap;

	private Context context;

	int streamVolume;

	public PlaySoundPool(Context context) {
		this.context = context;
		initSounds();
	}

	public void initSounds() {
		soundPool = new SoundPool(100, AudioManager.STREAM_MUSIC, 100);
		soundHashMap = new HashMap<Integer, Integer>();
		
		AudioManager mgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		streamVolume = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	public void loadSfx(int raw, int ID) {
		soundHashMap.put(ID, soundPool.load(context, raw, ID));
	}

	public void play(int sound, int uLoop) {
		// A key never passed to loadSfx yields null from the map, which throws
		// NullPointerException when unboxed for play.
		soundPool.play(soundHashMap.get(sound),streamVolume, streamVolume, 1, uLoop, 1f);
	}

}
