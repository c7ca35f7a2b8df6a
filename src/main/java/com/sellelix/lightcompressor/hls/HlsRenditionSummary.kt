package com.sellelix.lightcompressor.hls

/** What a finished [Rendition] produced, handed to [HlsListener.onRenditionComplete]. */
class HlsRenditionSummary
