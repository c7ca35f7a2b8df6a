package com.sellelix.lightcompressor.hls

/** The outcome of encoding one [Rendition]. */
class RenditionResult
