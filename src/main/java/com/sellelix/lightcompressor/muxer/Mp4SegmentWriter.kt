package com.sellelix.lightcompressor.muxer

/** Muxes one rendition's samples into fragmented MP4 init and media segments. */
class Mp4SegmentWriter
