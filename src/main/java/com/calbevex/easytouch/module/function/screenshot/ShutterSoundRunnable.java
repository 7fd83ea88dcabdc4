/*
 * Plays the camera shutter sound once, since 0 is MediaActionSound.SHUTTER_CLICK, and frees the
 * player 200 ms later to give the click time to play. After release, the sound object cannot be
 * used again.
 */
package com.calbevex.easytouch.module.function.screenshot;

import android.media.MediaActionSound;

import com.calbevex.easytouch.module.common.others.TaskRunner;

final class ShutterSoundRunnable implements Runnable {
    private final MediaActionSound sound;

    @Override
    public final void run() {
        MediaActionSound mediaActionSound = sound;
        mediaActionSound.play(0);
        TaskRunner.postDelayed(0, () -> mediaActionSound.release(), 200L);
    }

    ShutterSoundRunnable(MediaActionSound mediaActionSound) {
        this.sound = mediaActionSound;
    }
}
