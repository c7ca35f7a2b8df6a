// Stand-in for the device's microphone and camera: opens no hardware, hands back a track naming its source.
package com.bririria.amethyst.service.call

class LocalMediaTrack(val source: String)

class MediaDevices {
    fun openMicrophone() = LocalMediaTrack("microphone")

    fun openCamera() = LocalMediaTrack("camera")
}
