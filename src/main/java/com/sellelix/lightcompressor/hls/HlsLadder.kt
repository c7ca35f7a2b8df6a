package com.sellelix.lightcompressor.hls

/** The renditions to encode from one source. */
class HlsLadder(val renditions: List<Rendition>)
