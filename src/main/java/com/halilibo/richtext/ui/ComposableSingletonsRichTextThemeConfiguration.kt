/*
 * Provides two shared composable lambdas that wrap content so that a new text style or content
 * color reaches it through the internal composition locals.
 */
package com.halilibo.richtext.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle

internal object ComposableSingletonsRichTextThemeConfiguration {
  val textStyleProvider:
      @Composable
      (newTextStyle: TextStyle, content: @Composable () -> Unit) -> Unit =
    { newTextStyle: TextStyle, content: @Composable () -> Unit ->
      CompositionLocalProvider(LocalInternalTextStyle provides newTextStyle) {
        content()
      }
    }

  val contentColorProvider:
      @Composable
      (newColor: Color, content: @Composable () -> Unit) -> Unit =
    { newColor: Color, content: @Composable () -> Unit ->
      CompositionLocalProvider(LocalInternalContentColor provides newColor) {
        content()
      }
    }
}
