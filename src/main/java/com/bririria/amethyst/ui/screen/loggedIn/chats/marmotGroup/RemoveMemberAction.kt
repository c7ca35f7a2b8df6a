package com.bririria.amethyst.ui.screen.loggedIn.chats.marmotGroup

import androidx.compose.runtime.MutableState
import com.bririria.amethyst.commons.marmot.GroupMemberInfo

/**
 * Sets the member whose removal-confirmation dialog should be open.
 */
internal class RemoveMemberAction(
    private val member: GroupMemberInfo,
    private val memberToRemove: MutableState<GroupMemberInfo?>,
) : () -> Unit {
    override fun invoke() {
        // A non-null value opens the dialog; nothing is removed until the user confirms.
        memberToRemove.value = member
    }
}
