/*
 * Turns each upstream user-info value into its banner and passes it to the wrapped collector.
 */
package com.bririria.amethyst.service.relayClient.reqCommand.user

import com.bririria.amethyst.commons.model.nip01Core.UserInfo
import kotlinx.coroutines.flow.FlowCollector

class BannerCollector<T>(
    private val collector: FlowCollector<String?>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // A null value or missing banner is emitted as null, not as an empty string.
        val banner = (value as UserInfo?)?.info?.banner
        collector.emit(banner)
    }
}
