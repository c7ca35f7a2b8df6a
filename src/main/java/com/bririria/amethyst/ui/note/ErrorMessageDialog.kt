package com.bririria.amethyst.ui.note

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import com.bririria.amethyst.commons.model.User
import com.bririria.amethyst.ui.note.ComposableSingletonsErrorMessageDialog as Pieces

/**
 * An error: its [title] and [textContent], an OK button that calls [onClose] and, when the error concerns a [user],
 * a button that calls [onTalkToUser] with that user.
 */
@Composable
fun ErrorMessageDialog(
    title: String,
    textContent: String,
    user: User?,
    onClose: () -> Unit,
    onTalkToUser: (User) -> Unit,
) {
    AlertDialog(
        onDismissRequest = onClose,
        confirmButton = { Button(onClose, content = Pieces.okButtonContent) },
        dismissButton = user?.let { { TextButton({ onTalkToUser(it) }, content = Pieces.talkToUserButtonContent) } },
        title = { Text(title) },
        text = { Text(textContent) },
    )
}
