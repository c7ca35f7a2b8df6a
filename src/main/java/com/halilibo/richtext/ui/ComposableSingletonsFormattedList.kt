/*
 * Keeps one shared composable lambda that runs a content block with the given RichTextScope as its
 * receiver.
 */
package com.halilibo.richtext.ui

import androidx.compose.runtime.Composable

internal object ComposableSingletonsFormattedList {
  val scopedContent:
      @Composable
      (scope: RichTextScope, content: @Composable RichTextScope.() -> Unit) -> Unit =
    { scope: RichTextScope, content: @Composable RichTextScope.() -> Unit ->
      content(scope)
    }
}
