/*
 * Checks that a text-style provider and a content-colour provider, nested around scoped content,
 * reach that content. The innermost lambda records its receiver and the current
 * LocalInternalTextStyle and LocalInternalContentColor into seen. The test then asserts that the
 * receiver is the RichTextScope object and that the style and colour are the provided ones.
 */
package com.halilibo.richtext.ui

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Rule
import org.junit.Test

class RichTextPiecesTest {
    @get:Rule
    val compose = createComposeRule()

    @Test
    fun piecesHandTheirScopeStyleAndColourToTheirContent() {
        val style = TextStyle(fontSize = 30.sp)
        var seen: Triple<Any, TextStyle, Color>? = null
        compose.setContent {
            ComposableSingletonsRichTextThemeConfiguration.textStyleProvider(style) {
                ComposableSingletonsRichTextThemeConfiguration.contentColorProvider(Color.Red) {
                    ComposableSingletonsFormattedList.scopedContent(RichTextScope) {
                        seen = Triple(this, LocalInternalTextStyle.current, LocalInternalContentColor.current)
                    }
                }
            }
        }

        // runOnIdle waits until composition has settled, so seen has been set before the non-null
        // assertions read it.
        compose.runOnIdle {
            assertSame(RichTextScope, seen!!.first)
            assertEquals(style to Color.Red, seen!!.second to seen!!.third)
        }
    }
}
