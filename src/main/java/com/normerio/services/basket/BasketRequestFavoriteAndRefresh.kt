/*
 * Takes a completion callback and, in the application scope, adds a favorite to the active basket
 * or switches to a temporary one, refreshes, then calls back.
 */
package com.normerio.services.basket

import com.normerio.manager.BasketManagerImpl
import com.normerio.domain.model.Basket
import com.normerio.domain.model.Favorite
import com.normerio.network.retrofit.ApiResult
import kotlinx.coroutines.launch

private class BasketRequestFavoriteAndRefresh(
    private val manager: BasketManagerImpl,
    private val activeBasketUUID: String?,
    private val tempBasket: ApiResult<Basket>,
    private val favorite: Favorite
) : (() -> Unit) -> Unit {

    /**
     * When activeBasketUUID is null, tempBasket must be an ApiResult.Success, or the cast throws
     * inside the coroutine.
     */
    override fun invoke(onUserCompletion: () -> Unit) {
        manager.applicationScope.launch {
            // Add to the active basket if there is one, otherwise switch to the temporary basket
            if (activeBasketUUID != null) {
                manager.basketRepo.addFavoritesToCurrentBasket(activeBasketUUID, favorite)
            } else manager.switchToBasket((tempBasket as ApiResult.Success<Basket>).data)

            // Runs after either branch, so the manager reflects the added favorite or the newly
            // switched basket.
            manager.refreshBasket()

            onUserCompletion()
        }
    }
}
