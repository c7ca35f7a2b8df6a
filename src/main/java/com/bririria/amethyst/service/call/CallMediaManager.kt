package com.bririria.amethyst.service.call

import com.bririria.quartz.nipACWebRtcCalls.tags.CallType

/** The local media of a call: the microphone always, the camera for a video call. */
class CallMediaManager(private val devices: MediaDevices = MediaDevices()) {
    var audioTrack: LocalMediaTrack? = null
        private set
    var videoTrack: LocalMediaTrack? = null
        private set

    /** Sets up the local media for [callType]. */
    fun initialize(callType: CallType) {
        audioTrack = devices.openMicrophone()
        videoTrack = if (callType == CallType.VIDEO) devices.openCamera() else null
    }
}
