package com.bririria.nestsclient.audio

/** A failure of the audio pipeline, of the given [kind]. */
class AudioException(
    val kind: Kind,
    message: String,
    cause: Throwable? = null,
) : Exception(message, cause) {
    enum class Kind {
        /** A frame could not be encoded. */
        EncoderError,

        /** Audio could not be captured or handed on. */
        PlaybackFailed,
    }
}
