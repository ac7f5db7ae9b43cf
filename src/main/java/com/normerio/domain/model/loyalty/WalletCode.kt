package com.normerio.domain.model.loyalty

import com.normerio.network.dto.loyalty.TransactionDto

/**
 * What a timeline transaction took from the wallet: an offer, a reward, or nothing.
 */
enum class WalletCode {
    OFFER,
    REWARD,
    NONE;

    companion object {
        /**
         * A redeemed offer wins over redeemed rewards; a missing or zero redeemed count is NONE.
         */
        fun resolve(transactionDto: TransactionDto): WalletCode = when {
            transactionDto.hasOfferRedeemed == true -> OFFER
            (transactionDto.redeemed ?: 0) > 0 -> REWARD
            else -> NONE
        }
    }
}
