/*
 * Holds one pending PlayWindow and one VideoPlayer in static fields as a one-shot handoff. A
 * setter stores the value, and the matching getter returns it and resets the field to null, so
 * later reads get null until something is set again.
 */
package com.taltalia.eye.play.common

import com.taltalia.eye.play.entity.PlayWindow
import com.taltalia.eye.play.entity.VideoPlayer

class PlayVariate {
    companion object {
        @Volatile
        private var playWindow: PlayWindow? = null
        @Volatile
        private var videoPlayer: VideoPlayer? = null

        // Returns the stored window and clears it
        fun getPlayWindow(): PlayWindow? {
            return playWindow.also { setPlayWindow(null) }
        }

        // Returns the stored player and clears it
        fun getVideoPlayer(): VideoPlayer? {
            return videoPlayer.also { setVideoPlayer(null) }
        }

        fun setPlayWindow(window: PlayWindow?) {
            playWindow = window
        }

        fun setVideoPlayer(player: VideoPlayer?) {
            videoPlayer = player
        }
    }
}
