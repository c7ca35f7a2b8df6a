/*
 * Turns each upstream user-info value into its picture and passes it to the wrapped collector.
 */
package com.bririria.amethyst.service.relayClient.reqCommand.user

import com.bririria.amethyst.commons.model.nip01Core.UserInfo
import kotlinx.coroutines.flow.FlowCollector

class PictureCollector<T>(
    private val collector: FlowCollector<String?>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // A null value or missing picture is passed downstream as null.
        val picture = (value as UserInfo?)?.info?.picture
        collector.emit(picture)
    }
}
