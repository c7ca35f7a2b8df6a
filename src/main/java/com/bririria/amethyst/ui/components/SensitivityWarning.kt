/*
 * Draws a centred block that covers sensitive content: a bold title, an explanation and a button.
 * It only renders; hiding the content and revealing it stay with the caller through onDismiss.
 */
package com.bririria.amethyst.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.bririria.amethyst.R
import com.bririria.amethyst.ui.stringRes

/** Covers sensitive content: the warning, the author's [reason] if any, and a button that shows the content anyway. */
@Composable
fun ContentWarningNote(
    reason: String?,
    onDismiss: () -> Unit,
) {
    Column(
        Modifier.fillMaxWidth().padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(stringRes(R.string.content_warning), style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
        // A non-null reason is put into the with-reason string by format. A null reason falls back
        // to the generic explanation, while an empty reason still takes the with-reason branch.
        Text(reason?.let { stringRes(R.string.content_warning_with_reason).format(it) } ?: stringRes(R.string.content_warning_explanation))
        Button(onDismiss, content = SensitivityWarningSingletons.showAnywayText)
    }
}
