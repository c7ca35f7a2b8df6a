package com.bririria.amethyst.service.relayClient.reqCommand.user

import com.bririria.amethyst.commons.model.User
import com.bririria.amethyst.commons.model.nip01Core.UserInfo
import kotlinx.coroutines.flow.FlowCollector

class UserNameCollector<T>(
    private val collector: FlowCollector<String>,
    private val user: User,
) : FlowCollector<T> {
    /**
     * Upstream values must be UserInfo or null; any other type throws ClassCastException at the
     * cast.
     */
    override suspend fun emit(value: T) {
        // Falls back to the user's hex pubkey when no name is known
        val userName = (value as UserInfo?)?.info?.bestName() ?: user.pubkeyDisplayHex()
        collector.emit(userName)
    }
}
