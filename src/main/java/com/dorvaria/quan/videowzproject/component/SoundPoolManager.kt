/*
 * Plays raw sound resources. Each resource is loaded on its first request and played when the load
 * completes. Later requests play the cached id at once.
 */
package com.dorvaria.quan.videowzproject.component

import android.media.SoundPool
import com.dorvaria.quan.videowzproject.base.AppBase

object SoundPoolManager {

    /**
     * At most two streams play together. Load status 0 means success, and only then does the sound
     * play.
     */
    private val soundPool = SoundPool.Builder().setMaxStreams(2).build().apply {
        setOnLoadCompleteListener { pool, soundId, status -> if (status == 0) play(pool, soundId) }
    }
    private val soundIds = HashMap<Int, Int>()

    fun playSound(rawRes: Int) {
        val soundId = soundIds[rawRes]
        // The first request only starts the load, and the completion listener plays the sound.
        if (soundId == null) soundIds[rawRes] = soundPool.load(AppBase.instance, rawRes, 1)
        else play(soundPool, soundId)
    }

    private fun play(pool: SoundPool, soundId: Int) = pool.play(soundId, 1f, 1f, 1, 0, 1f)
}
