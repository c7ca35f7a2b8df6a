package com.bririria.amethyst.commons.onchain

/**
 * Outcome of an on-chain zap send.
 */
sealed interface OnchainZapSendResult {
    /**
     * Tx broadcast and zap-receipt event published. Both the txid
     * and the receipt event id are surfaced.
     */
    data class Success(
        val txid: String,
        val receiptEventId: String,
        val feeSats: Long,
        val changeSats: Long,
        val extraReceiptEventIds: List<String> = emptyList(),
    ) : OnchainZapSendResult

    /**
     * Send failed. [stage] locates which step failed.
     */
    data class Failure(
        val stage: OnchainZapSendStage,
        val message: String,
        val cause: Throwable? = null,
        val broadcastTxid: String? = null,
        val publishedReceiptEventIds: List<String> = emptyList(),
    ) : OnchainZapSendResult
}
