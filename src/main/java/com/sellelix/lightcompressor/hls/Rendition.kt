package com.sellelix.lightcompressor.hls

/** One rung of an [HlsLadder]: a stream of the source at one size. */
class Rendition
