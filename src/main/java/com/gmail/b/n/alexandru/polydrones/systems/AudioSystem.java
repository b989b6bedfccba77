/*
 * Loads two looping music tracks and seven sound effects into static fields and plays, stops,
 * tunes and frees them. loadFiles must run first, since the other methods use those fields. The
 * active flag gates play and stop, and three integer keys choose which volume setting setVolume
 * and getVolume touch.
 */
package com.gmail.b.n.alexandru.polydrones.systems;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

public class AudioSystem {

    /**
     * Keys for setVolume and getVolume, not volumes themselves.
     */
    public static final int MUSIC_VOLUME = 56780;
    public static final int AMBIENT_VOLUME = 56781;
    public static final int EFFECTS_VOLUME = 56782;

    public static Music pianoMusic;
    public static Music ambientMusic;
    public static Sound buttonSound;
    public static Sound castSound;
    public static Sound contextMenuSound;
    public static Sound hitSound;
    public static Sound throwSound;
    public static Sound walkSound;
    public static Sound endGameSound;

    /**
     * When false, play and stop do nothing; loading, volume changes and dispose still work.
     */
    public static boolean active = true;

    public static float musicVolume = 1f;
    public static float ambientVolume = 1f;
    public static float effectsVolume = 1f;

    /**
     * Music volume is applied at load, and both tracks loop until stopped.
     */
    public static void loadFiles() {
        pianoMusic = Gdx.audio.newMusic(Gdx.files.internal("audio/piano.mp3"));
        pianoMusic.setVolume(musicVolume);
        pianoMusic.setLooping(true);

        ambientMusic = Gdx.audio.newMusic(Gdx.files.internal("audio/ambient.mp3"));
        ambientMusic.setVolume(ambientVolume);
        ambientMusic.setLooping(true);

        buttonSound = Gdx.audio.newSound(Gdx.files.internal("audio/button.mp3"));
        castSound = Gdx.audio.newSound(Gdx.files.internal("audio/cast.mp3"));
        contextMenuSound = Gdx.audio.newSound(Gdx.files.internal("audio/context_menu.mp3"));
        hitSound = Gdx.audio.newSound(Gdx.files.internal("audio/hit.mp3"));
        throwSound = Gdx.audio.newSound(Gdx.files.internal("audio/throw.mp3"));
        walkSound = Gdx.audio.newSound(Gdx.files.internal("audio/walk.mp3"));
        endGameSound = Gdx.audio.newSound(Gdx.files.internal("audio/end_game.mp3"));
    }

    /**
     * Music and ambient volume take effect on their track at once; the effects volume is only
     * stored and applied to sounds started later by play. An unknown key changes nothing.
     */
    public static void setVolume(int volumeTarget, float volume) {
        switch (volumeTarget) {
            case MUSIC_VOLUME:
                musicVolume = volume;
                pianoMusic.setVolume(musicVolume);
                break;
            case AMBIENT_VOLUME:
                ambientVolume = volume;
                ambientMusic.setVolume(ambientVolume);
                break;
            case EFFECTS_VOLUME:
                effectsVolume = volume;
                break;
        }
    }

    /**
     * Returns 1 for an unknown key.
     */
    public static float getVolume(final int volume) {
        float res = 1f;
        switch (volume) {
            case MUSIC_VOLUME:
                res = musicVolume;
                break;
            case AMBIENT_VOLUME:
                res = ambientVolume;
                break;
            case EFFECTS_VOLUME:
                res = effectsVolume;
                break;
        }
        return res;
    }

    public static void play(Music music) {
        if (active) {
            music.play();
        }
    }

    /**
     * Each call starts a new instance of the sound at the current effects volume.
     */
    public static void play(Sound sound) {
        if (active) {
            sound.play(effectsVolume);
        }
    }

    public static void stop(Music music) {
        if (active) {
            music.stop();
        }
    }

    /**
     * Sound.stop stops every playing instance of that sound.
     */
    public static void stop(Sound sound) {
        if (active) {
            sound.stop();
        }
    }

    /**
     * Frees all nine assets; the fields still hold the disposed objects, so loadFiles must run
     * again before any further playback.
     */
    public static void dispose() {
        pianoMusic.dispose();
        ambientMusic.dispose();
        buttonSound.dispose();
        castSound.dispose();
        contextMenuSound.dispose();
        hitSound.dispose();
        throwSound.dispose();
        walkSound.dispose();
        endGameSound.dispose();
    }
}
