package com.bririria.quartz.nipACWebRtcCalls.tags

/** The kind of media a call carries; [value] is how a call-type tag writes it. */
enum class CallType(val value: String) {
    VOICE("voice"),
    VIDEO("video"),
}
