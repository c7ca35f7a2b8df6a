package com.halilibo.richtext.ui

import androidx.compose.runtime.Composable

internal object ComposableSingletonsFormattedListKt {
  /**
   * Runs content with scope as its receiver and draws nothing of its own.
   */
  val `lambda$1186659519`:
      @Composable
      (scope: RichTextScope, content: @Composable RichTextScope.() -> Unit) -> Unit =
    { scope: RichTextScope, content: @Composable RichTextScope.() -> Unit ->
      content(scope)
    }

  // Alias of the same singleton lambda.
  val lambda_1 get() = `lambda$1186659519`
}
