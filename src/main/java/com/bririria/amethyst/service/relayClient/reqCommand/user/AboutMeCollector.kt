/*
 * Turns each upstream user-info value into its about text and passes it to the wrapped collector.
 */
package com.bririria.amethyst.service.relayClient.reqCommand.user

import com.bririria.amethyst.commons.model.nip01Core.UserInfo
import kotlinx.coroutines.flow.FlowCollector

class AboutMeCollector<T>(
    private val collector: FlowCollector<String>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // A null value or missing about field becomes an empty string.
        val about = (value as UserInfo?)?.info?.about ?: ""
        collector.emit(about)
    }
}
