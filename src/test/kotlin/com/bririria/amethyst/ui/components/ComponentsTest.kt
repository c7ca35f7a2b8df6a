/*
 * Compose UI tests for three shared pieces: the content-warning note, the text-spinner item lambda
 * and the zonedDrawerSwipe modifier around a pager. Each test sets content on the rule, then
 * checks text nodes, callback counts or the pager page.
 */
package com.bririria.amethyst.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeRight
import androidx.compose.ui.unit.dp
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test

class ComponentsTest {
    @get:Rule
    val compose = createComposeRule()

    @Test
    fun contentWarningShowsTheReasonOrNoneAndShowsTheContentOnRequest() {
        // Held in snapshot state, so setting it to null later recomposes the note with the generic
        // text in place of the reason.
        var reason by mutableStateOf<String?>("Spoilers")
        var shown = 0
        compose.setContent { ContentWarningNote(reason) { shown++ } }

        compose.onNodeWithText("Content warning").assertExists()
        compose.onNodeWithText("Reason: Spoilers").assertExists()
        // Pressing the button must call the show lambda exactly once.
        compose.onNodeWithText("Show anyway").performClick()
        assertEquals(1, shown)
        reason = null
        compose.onNodeWithText("The author marked this post as sensitive").assertExists()
    }

    @Test
    fun textSpinnerItemShowsItsTitleAndExplainer() {
        compose.setContent {
            Column {
                TextSpinnerSingletons.textSpinnerItemLambda(TitleExplainer("Global", "Notes from all relays"))
                // The explainer is optional; an item with only a title still renders that title.
                TextSpinnerSingletons.textSpinnerItemLambda(TitleExplainer("Follows"))
            }
        }

        listOf("Global", "Notes from all relays", "Follows").forEach { compose.onNodeWithText(it).assertExists() }
    }

    @Test
    fun rightwardSwipeFromTheRightHalfOffTheFirstPageOpensTheDrawerInsteadOfPaging() {
        var opened = 0
        lateinit var pager: PagerState
        compose.setContent {
            // The pager starts on page 1 of 3, so one rightward page turn reaches page 0.
            pager = rememberPagerState(initialPage = 1) { 3 }
            Box(Modifier.size(400.dp).zonedDrawerSwipe(pager) { opened++ }) {
                HorizontalPager(pager, Modifier.fillMaxSize()) { Text("Page $it") }
            }
        }
        // The start and end points are fractions of the root width, which is 400dp here, and
        // millis is how long the gesture takes.
        fun swipe(
            from: Float,
            to: Float,
            millis: Long,
        ) = compose.onRoot().performTouchInput { swipeRight(width * from, width * to, millis) }

        // On page 1, a 2000 ms swipe from 0.6 to 0.9 of the width opens the drawer (count 1), and
        // the page stays at 1.
        swipe(0.6f, 0.9f, 2000)
        compose.runOnIdle { assertEquals(1 to 1, opened to pager.currentPage) }
        // A swipe that starts at 0.1 pages back to 0 and leaves the drawer count at 1.
        swipe(0.1f, 0.6f, 200)
        compose.runOnIdle { assertEquals(1 to 0, opened to pager.currentPage) }
        // On the first page, a swipe from the right half opens the drawer again (count 2), and the
        // page stays at 0.
        swipe(0.6f, 0.9f, 200)
        compose.runOnIdle { assertEquals(2 to 0, opened to pager.currentPage) }
    }
}
