package com.bririria.amethyst.ui.screen.loggedIn.chats.marmotGroup

import androidx.compose.runtime.MutableState
import com.bririria.amethyst.commons.marmot.GroupMemberInfo

/**
 * Sets the member whose demotion-confirmation dialog should be open.
 */
internal class DemoteMemberAction(
    private val member: GroupMemberInfo,
    private val memberToDemote: MutableState<GroupMemberInfo?>,
) : () -> Unit {
    override fun invoke() {
        // This only records the choice; the demotion itself waits on the confirmation dialog.
        memberToDemote.value = member
    }
}
