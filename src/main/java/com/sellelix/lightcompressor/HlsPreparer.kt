package com.sellelix.lightcompressor

/** Prepares an HLS transcode from its source. */
class HlsPreparer {
    /** The source video, by its shorter side in pixels. */
    class SourceInfo(val shortSide: Int)
}
