/*
 * Lays out a note as six composable slots through one custom multi-content measure policy. An
 * optional fixed-width author column holds the picture, with relay badges below it. To its right
 * sits a content column: first row, optional second row, a spacer, then the note content. A
 * full-width reactions strip goes below whichever column is taller. Pixel sizes are rounded once
 * per density and cached, and the policy is rebuilt only when those sizes or a layout flag change.
 */
package com.bririria.amethyst.ui.layouts

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.MultiContentMeasurePolicy
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import com.bririria.amethyst.ui.theme.ThemeComparisonColumn
import com.bririria.amethyst.ui.theme.size55dp

/**
 * Preview with padding turned off and the author column shown, wrapped in ThemeComparisonColumn.
 */
@Preview(showBackground = true, device = Devices.NEXUS_5, showSystemUi = true)
@Composable
private fun NoteComposeLayoutPreview() {
    ThemeComparisonColumn {
        NoteComposeLayout(
            Modifier.padding(horizontal = 10.dp).background(MaterialTheme.colorScheme.surface),
            addPadding = false,
            showAuthorColumn = true,
            authorPicture = { Text("AUTHOR PIC") },
            relayBadges = { Text("RELAY BADGES") },
            firstRow = { Text("FIRST ROW") },
            secondRow = { Text("SECOND ROW") },
            noteContent = { Text("DESCRIPTION") },
            reactionsRow = { Text("REACTIONS") },
        )
    }
}

/**
 * Card-style preview that shows the second row and fills the width. Its note content is one
 * Column, so the content slot still yields a single measurable.
 */
@Preview(showBackground = true, device = Devices.NEXUS_5, showSystemUi = true)
@Composable
internal fun NoteComposeLayoutPreviewCard() {
    NoteComposeLayout(
        Modifier.fillMaxWidth().background(MaterialTheme.colorScheme.surface),
        showSecondRow = true,
        authorPicture = { Text("AUTHOR PIC") },
        relayBadges = { Text("RELAY BADGES") },
        firstRow = { Text("FIRST ROW") },
        secondRow = { Text("SECOND ROW") },
        noteContent = {
            Column {
                Text("COVER IMAGE")
                Text("TITLE")
                Text("LINK")
            }
        },
        reactionsRow = { Text("REACTIONS") },
    )
}

/**
 * Preview with the author column hidden, so the content column starts right at padStart.
 */
@Preview(showBackground = true, device = Devices.TABLET, showSystemUi = true)
@Composable
private fun NoteComposeLayoutBoostedPreview() {
    ThemeComparisonColumn {
        NoteComposeLayout(
            Modifier.padding(horizontal = 10.dp),
            showAuthorColumn = false,
            authorPicture = { Text("AUTHOR PIC") },
            relayBadges = { Text("RELAY BADGES") },
            firstRow = { Text("FIRST ROW") },
            secondRow = { Text("SECOND ROW") },
            noteContent = { Text("DESCRIPTION") },
            reactionsRow = { Text("REACTIONS") },
        )
    }
}

@Composable
fun NoteComposeLayout(
    modifier: Modifier = Modifier,
    addPadding: Boolean = true,
    showAuthorColumn: Boolean = true,
    showSecondRow: Boolean = false,
    showContentSpacer: Boolean = true,
    authorPicture: @Composable () -> Unit,
    relayBadges: @Composable () -> Unit,
    firstRow: @Composable () -> Unit,
    secondRow: @Composable () -> Unit,
    noteContent: @Composable () -> Unit,
    reactionsRow: @Composable () -> Unit,
) {
    val density = LocalDensity.current
    // Keyed on density so the dp-to-px rounding is redone only when density changes. For example,
    // at density 3.0 the 10.dp gap becomes 30px and each 12.dp pad becomes 36px.
    val px = remember(density) {
        NoteLayoutPx(
            authorWidth = with(density) { size55dp.roundToPx() },
            authorContentGap = with(density) { 10.dp.roundToPx() },
            authorBadgeGap = with(density) { 5.dp.roundToPx() },
            contentSpacer = with(density) { 4.dp.roundToPx() },
            padStart = with(density) { 12.dp.roundToPx() },
            padEnd = with(density) { 12.dp.roundToPx() },
            padTop = with(density) { 10.dp.roundToPx() },
        )
    }

    // The order of this list sets the indices read in measure: 0 picture, 1 badges, 2 first row, 3
    // second row, 4 note content, 5 reactions. Reordering it would measure and place the wrong
    // slot with the wrong constraints.
    val slots =
        listOf(
            authorPicture,
            relayBadges,
            firstRow,
            secondRow,
            noteContent,
            reactionsRow,
        )

    // Every value the measure block reads from outside is a key here. Leaving one out would keep a
    // stale policy after that value changes.
    val policy =
        remember(px, addPadding, showAuthorColumn, showSecondRow, showContentSpacer) {
            object : MultiContentMeasurePolicy {
                override fun MeasureScope.measure(
                    allMeasurables: List<List<Measurable>>,
                    constraints: Constraints,
                ): MeasureResult {
                    // The layout always reports the parent's max width as its own width, whatever
                    // its children measure.
                    val totalWidth = constraints.maxWidth
                    val padStart = if (addPadding) px.padStart else 0
                    val padEnd = if (addPadding) px.padEnd else 0
                    val padTop = if (addPadding) px.padTop else 0

                    val contentTotalWidth = totalWidth - padStart - padEnd
                    val authorColWidth = if (showAuthorColumn) px.authorWidth else 0
                    val authorGap = if (showAuthorColumn) px.authorContentGap else 0
                    // Example: a width of 1080, pads of 36 each, an author width of 165 and a gap
                    // of 30 leave 1080 - 72 - 195 = 813. The width is clamped at zero because
                    // Constraints rejects a negative maxWidth.
                    val contentSectionWidth = (contentTotalWidth - authorColWidth - authorGap).coerceAtLeast(0)

                    // These constraints have minWidth 0 and unbounded height, so children choose
                    // their own height. The author slots get authorWidth even when the column is
                    // hidden.
                    val fixedAuthorWidthConstraints = Constraints(maxWidth = px.authorWidth)
                    val contentConstraints = Constraints(maxWidth = contentSectionWidth)
                    val fullWidthConstraints = Constraints(maxWidth = totalWidth)

                    // Single-item slots use only their first measurable; an empty slot yields null
                    // and is skipped when placing.
                    val authorPic =
                        allMeasurables[0]
                            .firstOrNull()
                            ?.measure(fixedAuthorWidthConstraints)
                    val relayBadgesP =
                        allMeasurables[1]
                            .firstOrNull()
                            ?.measure(fixedAuthorWidthConstraints)

                    val firstRowP =
                        allMeasurables[2]
                            .firstOrNull()
                            ?.measure(contentConstraints)
                    // When showSecondRow is false, this slot is never measured, and it adds no
                    // height.
                    val secondRowP =
                        if (showSecondRow) {
                            allMeasurables[3]
                                .firstOrNull()
                                ?.measure(contentConstraints)
                        } else {
                            null
                        }

                    // The note content and reactions slots may emit several nodes. Each one is
                    // measured and stacked, and their heights are summed.
                    val contentPs = allMeasurables[4].map { it.measure(contentConstraints) }
                    val contentTotalHeight = contentPs.sumOf { it.height }

                    // Reactions get the full width rather than the padded width and are placed at
                    // x = 0.
                    val reactionsPs = allMeasurables[5].map { it.measure(fullWidthConstraints) }
                    val reactionsTotalHeight = reactionsPs.sumOf { it.height }

                    val contentSpacerH = if (showContentSpacer) px.contentSpacer else 0
                    // This sum must match the currentY steps taken during placement. The spacer
                    // counts even when the note content is empty.
                    val contentColumnHeight =
                        (firstRowP?.height ?: 0) +
                            (secondRowP?.height ?: 0) +
                            contentSpacerH +
                            contentTotalHeight

                    // Height is counted only when the column is shown and a picture exists.
                    // Example: a 165px picture, a 15px gap and 40px badges give 220.
                    val authorColHeight =
                        if (showAuthorColumn && authorPic != null) {
                            authorPic.height + px.authorBadgeGap + (relayBadgesP?.height ?: 0)
                        } else {
                            0
                        }

                    // Example: an author column of 220 and a content column of 180 give 220, so
                    // reactions start at padTop + 220.
                    val headerHeight = maxOf(authorColHeight, contentColumnHeight)
                    val naturalTotalHeight = padTop + headerHeight + reactionsTotalHeight

                    // The height is raised to the parent's minimum when needed; any extra space
                    // falls below the reactions.
                    val totalHeight = naturalTotalHeight.coerceAtLeast(constraints.minHeight)

                    // placeRelative mirrors x in right-to-left layouts, so the author column then
                    // sits on the right.
                    return layout(totalWidth, totalHeight) {
                        // Author column
                        if (showAuthorColumn) {
                            authorPic?.placeRelative(padStart, padTop)
                            // The badge offset uses the same gap as authorColHeight, so the
                            // measured height and the placement stay in step.
                            relayBadgesP?.placeRelative(
                                padStart,
                                padTop + (authorPic?.height ?: 0) + px.authorBadgeGap,
                            )
                        }

                        // Content column
                        val contentX = padStart + authorColWidth + authorGap
                        // currentY walks down the content column in the same order the height sum
                        // used.
                        var currentY = padTop

                        firstRowP?.placeRelative(contentX, currentY)
                        currentY += firstRowP?.height ?: 0

                        if (showSecondRow) {
                            secondRowP?.placeRelative(contentX, currentY)
                            currentY += secondRowP?.height ?: 0
                        }

                        // The spacer separates the header rows from the note content.
                        currentY += contentSpacerH

                        contentPs.forEach { p ->
                            p.placeRelative(contentX, currentY)
                            currentY += p.height
                        }

                        // Reactions (full width)
                        var reactionsY = padTop + headerHeight
                        // Reactions start below the full header height whichever column is taller,
                        // and they stack downward.
                        reactionsPs.forEach { p ->
                            p.placeRelative(0, reactionsY)
                            reactionsY += p.height
                        }
                    }
                }
            }
        }

    // With a list of contents, the policy receives one measurable list per slot, in slot order.
    Layout(
        contents = slots,
        modifier = modifier,
        measurePolicy = policy,
    )
}
