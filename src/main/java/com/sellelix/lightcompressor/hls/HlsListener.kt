package com.sellelix.lightcompressor.hls

/** Receives the progress and the outcome of an HLS transcode, on the main thread. */
interface HlsListener {
    fun onStart(renditionCount: Int)
    fun onRenditionStart(rendition: Rendition)
    fun onSegmentReady(rendition: Rendition, segment: HlsSegment)
    fun onRenditionComplete(rendition: Rendition, summary: HlsRenditionSummary)
    fun onComplete(masterPlaylist: String)
    fun onFailure(error: HlsError)
    fun onProgress(rendition: Rendition, percent: Float)
    fun onCancelled()
}
