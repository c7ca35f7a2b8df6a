package com.sellelix.lightcompressor.hls

/**
 * Convenience [HlsListener] with default no-op implementations for all
 * callbacks.
 */
abstract class SimpleHlsListener : HlsListener {
    override fun onStart(renditionCount: Int) {
        // No-op.
    }

    override fun onRenditionStart(rendition: Rendition) {
        // No-op.
    }

    override fun onSegmentReady(rendition: Rendition, segment: HlsSegment) {
        // No-op.
    }

    override fun onRenditionComplete(rendition: Rendition, summary: HlsRenditionSummary) {
        // No-op.
    }

    override fun onComplete(masterPlaylist: String) {
        // No-op.
    }

    /**
     * Failures are silently ignored unless a subclass overrides this, so override it wherever
     * errors must be reported.
     */
    override fun onFailure(error: HlsError) {
        // No-op.
    }

    override fun onProgress(rendition: Rendition, percent: Float) {
        // No-op.
    }

    /**
     * Cancellation is likewise silent by default.
     */
    override fun onCancelled() {
        // No-op.
    }
}
