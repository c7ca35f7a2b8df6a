package com.sellelix.lightcompressor.hls

/** A media segment that the segment writer has flushed, for a [SegmentSink] to write. */
class FlushedSegment
