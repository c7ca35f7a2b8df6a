/*
 * Holds single, shared instances of composable lambdas: a back-arrow icon, the row contents for
 * the join and leave request buttons, and four fixed calls to MembershipActions. Each val is built
 * once, when the object is first used, so every caller gets the same lambda instance. The four
 * action variants differ only in their role flags and pass empty callbacks, so they draw the
 * actions but do nothing when tapped.
 */
package com.bririria.amethyst.ui.screen.loggedIn.relays.nip43

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.bririria.amethyst.R
import com.bririria.amethyst.commons.icons.symbols.Icon
import com.bririria.amethyst.commons.icons.symbols.MaterialSymbols
import com.bririria.amethyst.ui.stringRes

// Shared composable content for the relay members screen, its buttons and its previews.
internal object ComposableSingletonsRelayMembersScreen {
    internal val backArrowIcon: @Composable () -> Unit = {
        Icon(MaterialSymbols.AutoMirrored.ArrowBack, contentDescription = null)
    }

    /**
     * The RowScope receiver means this can only run inside a row content slot, such as a button's.
     * It shows an 18 dp icon, a 4 dp gap, then the label.
     */
    internal val leaveRequestButtonContent: @Composable RowScope.() -> Unit = {
        Icon(MaterialSymbols.AutoMirrored.ExitToApp, contentDescription = null, modifier = Modifier.size(18.dp))
        Spacer(modifier = Modifier.width(4.dp))
        Text(text = stringRes(R.string.relay_members_request_leave))
    }

    /**
     * Uses the same layout as the leave content, with a different icon and label.
     */
    internal val joinRequestButtonContent: @Composable RowScope.() -> Unit = {
        Icon(MaterialSymbols.PersonAdd, contentDescription = null, modifier = Modifier.size(18.dp))
        Spacer(modifier = Modifier.width(4.dp))
        Text(text = stringRes(R.string.relay_members_request_join))
    }

    /**
     * All four role flags are false here, and isOwner stays false in every variant below.
     */
    internal val actionsForVisitor: @Composable () -> Unit = {
        MembershipActions(
            isAdmin = false,
            isOwner = false,
            isMember = false,
            isPending = false,
            onJoinRequest = {},
            onLeaveRequest = {},
        )
    }

    internal val actionsForAdmin: @Composable () -> Unit = {
        MembershipActions(
            isAdmin = true,
            isOwner = false,
            isMember = false,
            isPending = false,
            onJoinRequest = {},
            onLeaveRequest = {},
        )
    }

    /**
     * This is the only variant with isPending set to true, and it is paired with isAdmin.
     */
    internal val actionsForPendingAdmin: @Composable () -> Unit = {
        MembershipActions(
            isAdmin = true,
            isOwner = false,
            isMember = false,
            isPending = true,
            onJoinRequest = {},
            onLeaveRequest = {},
        )
    }

    /**
     * This is the only variant where isMember is true.
     */
    internal val actionsForMember: @Composable () -> Unit = {
        MembershipActions(
            isAdmin = false,
            isOwner = false,
            isMember = true,
            isPending = false,
            onJoinRequest = {},
            onLeaveRequest = {},
        )
    }
}
