package com.bririria.amethyst.ui.screen.loggedIn.relays.nip43

import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.bririria.amethyst.R
import com.bririria.amethyst.ui.stringRes
import com.bririria.amethyst.ui.screen.loggedIn.relays.nip43.ComposableSingletonsRelayMembersScreen as Pieces

/**
 * The account's membership request for a relay: while a request is pending, which one was sent; none for the
 * relay's owner or an admin, who run its membership; a leave request for a member; else a join request.
 */
@Composable
fun MembershipActions(
    isAdmin: Boolean,
    isOwner: Boolean,
    isMember: Boolean,
    isPending: Boolean,
    onJoinRequest: () -> Unit,
    onLeaveRequest: () -> Unit,
) {
    when {
        isPending -> Text(stringRes(if (isMember) R.string.relay_members_leave_sent else R.string.relay_members_join_sent))
        isOwner || isAdmin -> Unit
        isMember -> OutlinedButton(onLeaveRequest, content = Pieces.leaveRequestButtonContent)
        else -> Button(onJoinRequest, content = Pieces.joinRequestButtonContent)
    }
}
