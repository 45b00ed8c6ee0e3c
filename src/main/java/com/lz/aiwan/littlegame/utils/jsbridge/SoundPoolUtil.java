/*
 * Keeps one SoundPool for the coin sound from first use until release.
 */
package com.lz.aiwan.littlegame.utils.jsbridge;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;

import com.lz.aiwan.littlegame.R;

/**
 * 播放金币音效；首次调用时加载，加载完成即播放
 */
public class SoundPoolUtil {

    private static SoundPoolUtil instance;
    private SoundPool mSoundPool;
    private int mCoinSoundId;

    public static synchronized SoundPoolUtil getInstance() {
        if (instance == null) {
            instance = new SoundPoolUtil();
        }
        return instance;
    }

    public void palyCoinVoice(Context context) {
        // The first call only builds the pool and starts loading; the sound plays from the load
        // listener, since a sample cannot play before it is loaded.
        if (mSoundPool == null) {
            mSoundPool = new SoundPool.Builder().setMaxStreams(3)
                    .setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).build())
                    .build();
            mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    // Status 0 is a successful load; any other status leaves the sound silent.
                    if (status == 0) {
                        soundPool.play(sampleId, 1, 1, 0, 0, 1);
                    }
                }
            });
            mCoinSoundId = mSoundPool.load(context.getApplicationContext(), R.raw.lg_coin, 1);
        } else {
            mSoundPool.play(mCoinSoundId, 1, 1, 0, 0, 1);
        }
    }

    /**
     * Also clears the singleton, so the next getInstance builds a new one that loads the sound
     * again.
     */
    public void release() {
        if (mSoundPool != null) {
            mSoundPool.release();
            mSoundPool = null;
        }
        instance = null;
    }
}
