/*
 * Renders one spinner entry from a TitleExplainer. The title is centered across the full width.
 * The explainer follows only when it is non-null, after a 5 dp gap, left-aligned in smaller gray
 * text. Keeping the lambda as a single object field lets every spinner share one instance.
 */
package com.bririria.amethyst.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.bririria.amethyst.ui.theme.font14SP

// Shared composable lambda that renders a spinner entry: a centered title and an optional explainer line.
object TextSpinnerSingletons {
    /**
     * No wrapping Column is used, so the Rows and Spacer go straight into the caller's layout, and
     * the caller's container decides how they stack.
     */
    val textSpinnerItemLambda: @Composable (TitleExplainer) -> Unit = { item: TitleExplainer ->
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top,
        ) {
            // The text color comes from the current MaterialTheme color scheme, so the title
            // follows theme changes, while the explainer keeps a fixed gray.
            Text(
                item.title,
                color = MaterialTheme.colorScheme.onSurface,
            )
        }
        item.explainer?.let { explainer: String ->
            Spacer(Modifier.height(5.dp))
            // The explainer uses Start arrangement, so its text aligns left even though the title
            // above it is centered.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                Text(
                    text = explainer,
                    color = Color.Gray,
                    fontSize = font14SP,
                )
            }
        }
    }
}
