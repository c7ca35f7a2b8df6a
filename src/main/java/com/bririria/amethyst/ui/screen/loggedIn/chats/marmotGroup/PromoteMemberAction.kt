package com.bririria.amethyst.ui.screen.loggedIn.chats.marmotGroup

import androidx.compose.runtime.MutableState
import com.bririria.amethyst.commons.marmot.GroupMemberInfo

/**
 * Sets the member whose promotion-confirmation dialog should be open.
 */
internal class PromoteMemberAction(
    private val member: GroupMemberInfo,
    private val memberToPromote: MutableState<GroupMemberInfo?>,
) : () -> Unit {
    override fun invoke() {
        // This only records the choice; the promotion itself waits on the confirmation dialog.
        memberToPromote.value = member
    }
}
