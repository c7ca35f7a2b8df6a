package com.bririria.amethyst.ui.components

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.Velocity

/**
 * Two-zone swipe routing for the main page:
 *
 *  - Touch starts in the **left** half of the screen → horizontal swipes page
 *    through the pager.
 *  - Touch starts in the **right** half of the screen (and the gesture did NOT
 *    start on the first page) → a rightward swipe calls [openDrawer] instead of paging.
 *  - On the first page, rightward motion the pager leaves unconsumed calls [openDrawer].
 *
 * The start position and page are captured on the first down of each gesture,
 * and once [openDrawer] has been called the rest of that gesture's horizontal
 * motion is consumed.
 */
fun Modifier.zonedDrawerSwipe(
    pagerState: PagerState,
    openDrawer: () -> Unit,
): Modifier =
    composed {
        val containerWidthPx = remember { mutableFloatStateOf(1f) }
        val dragStartX = remember { mutableFloatStateOf(0f) }
        val dragStartPage = remember { mutableIntStateOf(0) }
        val openedThisGesture = remember { mutableStateOf(false) }

        val nested =
            remember {
                object : NestedScrollConnection {
                    override fun onPreScroll(
                        available: Offset,
                        source: NestedScrollSource,
                    ): Offset {
                        // Only finger drags are routed. Fling and animation deltas pass through
                        // untouched.
                        if (source != NestedScrollSource.UserInput) return Offset.Zero
                        if (openedThisGesture.value) {
                            // Drawer is open this gesture — swallow further horizontal motion.
                            return Offset(available.x, 0f)
                        }
                        // Leftward motion always goes to the pager.
                        if (available.x > 0f) {
                            val onHome = dragStartPage.intValue == 0
                            // With a width of 1080 px, a start x below 540 is the pager zone.
                            // Before the first size arrives the width is 1, so the split falls at
                            // 0.5 px.
                            val inPagerZone = dragStartX.floatValue < containerWidthPx.floatValue * PAGER_ZONE_FRACTION
                            if (onHome || inPagerZone) return Offset.Zero
                            // Right half + not the first page → open the drawer and swallow the
                            // horizontal px so the pager doesn't chase the finger.
                            openedThisGesture.value = true
                            openDrawer()
                            // Only x is consumed, so vertical motion still reaches the parent.
                            return Offset(available.x, 0f)
                        }
                        return Offset.Zero
                    }

                    override fun onPostScroll(
                        consumed: Offset,
                        available: Offset,
                        source: NestedScrollSource,
                    ): Offset {
                        if (source != NestedScrollSource.UserInput) return Offset.Zero
                        if (openedThisGesture.value) {
                            // Already opened this gesture — make sure we keep swallowing.
                            return Offset(available.x, 0f)
                        }
                        // On the first page the pager cannot move further right, so rightward
                        // motion is left over here. That leftover opens the drawer.
                        if (available.x > 0f && dragStartPage.intValue == 0) {
                            openedThisGesture.value = true
                            openDrawer()
                            return Offset(available.x, 0f)
                        }
                        return Offset.Zero
                    }

                    /**
                     * Flings are never consumed, even after the drawer has opened.
                     */
                    override suspend fun onPreFling(available: Velocity): Velocity = super.onPreFling(available)

                    override suspend fun onPostFling(
                        consumed: Velocity,
                        available: Velocity,
                    ): Velocity = super.onPostFling(consumed, available)
                }
            }

        this
            .onSizeChanged { containerWidthPx.floatValue = it.width.toFloat() }
            .pointerInput(Unit) {
                awaitEachGesture {
                    // The down is read even if a child already consumed it, and nothing here
                    // consumes it, so children still get the full gesture. Start position and page
                    // are set here, before any drag delta reaches the nested scroll callbacks.
                    val down = awaitFirstDown(requireUnconsumed = false)
                    dragStartX.floatValue = down.position.x
                    dragStartPage.intValue = pagerState.currentPage
                    // Reset on every new down. Without it, one opening would swallow the
                    // horizontal motion of all later gestures.
                    openedThisGesture.value = false
                }
            }.nestedScroll(nested)
    }

private const val PAGER_ZONE_FRACTION = 0.5f
