/*
 * Renders one search result as a full-width clickable Material card built as a single row: avatar
 * on the left, a text column in the middle, and a trailing arrow icon. The column always shows the
 * best display name, then either the NIP-05 identifier or a monospaced pubkey. All colours and
 * text styles come from MaterialTheme, so the card follows the active scheme.
 */
package com.bririria.amethyst.commons.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import com.bririria.amethyst.commons.icons.symbols.Icon
import com.bririria.amethyst.commons.icons.symbols.MaterialSymbols
import com.bririria.amethyst.commons.model.User
import com.bririria.amethyst.commons.resources.Res
import com.bririria.amethyst.commons.resources.accessibility_navigate
import com.bririria.amethyst.commons.resources.accessibility_user_avatar
import org.jetbrains.compose.resources.stringResource

/**
 * Reusable card component for displaying a user found through search.
 *
 * Shows user avatar, name, and pubkey information in a card format.
 *
 * @param user The user to display
 * @param onClick Callback when the card is clicked
 * @param modifier Optional modifier
 */
@Composable
fun UserSearchCard(
  user: User,
  onClick: () -> Unit,
  modifier: Modifier = Modifier,
) {
  // fillMaxWidth and clickable are chained after the caller's modifier, so a tap anywhere on the
  // card, including its padding, calls onClick.
  Card(
    modifier = modifier.fillMaxWidth().clickable(onClick = onClick),
    colors =
      CardDefaults.cardColors(
        containerColor = MaterialTheme.colorScheme.surfaceVariant,
      ),
  ) {
    // Padding comes before fillMaxWidth, which gives a 12.dp inset inside the card, and spacedBy
    // puts 12.dp between the avatar, the text column and the icon.
    Row(
      modifier = Modifier.padding(12.dp).fillMaxWidth(),
      verticalAlignment = Alignment.CenterVertically,
      horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
      // The avatar gets the hex pubkey along with the picture URL.
      UserAvatar(
        userHex = user.pubkeyHex,
        pictureUrl = user.profilePicture(),
        size = 40.dp,
        contentDescription = stringResource(Res.string.accessibility_user_avatar),
      )

      // weight(1f) gives the column all the width the avatar and icon leave, so the arrow stays at
      // the right edge even when the name is long.
      Column(modifier = Modifier.weight(1f)) {
        Text(
          text = user.toBestDisplayName(),
          color = MaterialTheme.colorScheme.onSurface,
          style = MaterialTheme.typography.titleSmall,
        )

        // Show NIP-05 if available, otherwise show the display form of the pubkey
        val nip05 = user.metadataOrNull()?.nip05()
        // Because of the safe call, missing metadata also yields null here and falls through to
        // the pubkey branch.
        if (nip05 != null) {
          Text(
            text = nip05,
            color = MaterialTheme.colorScheme.primary,
            style = MaterialTheme.typography.bodySmall,
          )
        } else {
          // The monospace font keeps the hex characters evenly spaced.
          Text(
            text = user.pubkeyDisplayHex(),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall,
            fontFamily = FontFamily.Monospace,
          )
        }
      }

      // The auto-mirrored arrow flips direction in right-to-left layouts.
      Icon(
        imageVector = MaterialSymbols.AutoMirrored.ArrowForward,
        contentDescription = stringResource(Res.string.accessibility_navigate),
        tint = MaterialTheme.colorScheme.onSurfaceVariant,
      )
    }
  }
}
