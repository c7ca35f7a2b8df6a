package com.bririria.amethyst.commons.onchain

/**
 * The step of an on-chain zap send that [OnchainZapSendResult.Failure] names.
 */
enum class OnchainZapSendStage {
    /** Choosing inputs and building the transaction (fee, change, recipient shares). */
    BuildTransaction,

    /** Broadcasting the signed transaction. */
    Broadcast,

    /** Publishing the zap-receipt events after the broadcast. */
    PublishReceipt,
}
