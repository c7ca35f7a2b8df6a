package com.sellelix.lightcompressor.hls

/** A media segment that is ready: its file name and duration. */
typealias HlsSegment = SegmentInfo
