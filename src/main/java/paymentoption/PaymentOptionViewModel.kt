package paymentoption

import android.app.Application
import androidx.lifecycle.viewModelScope
import app.auth.viewmodel.BaseAuthViewModel
import com.normerio.R
import com.normerio.domain.model.Account
import com.normerio.network.retrofit.ApiResult
import com.normerio.repo.PaymentRepo
import com.normerio.services.OloAuthorizationService
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.koin.core.component.inject

/**
 * The saved-payment screen: the signed-in user's saved cards at the ordering back end, one made
 * the default or removed there. A failed call shows the back end's error.
 */
class PaymentOptionViewModel(application: Application) : BaseAuthViewModel(application) {
    private val paymentRepo: PaymentRepo by inject()
    private val oloAuthorizationService: OloAuthorizationService by inject()
    val cards = MutableStateFlow<List<Account>>(emptyList())
    /** The screen's messages. */
    val events get() = stringEvents

    init {
        loadCards { ApiResult.Success(Unit) }
    }

    fun showSavedPaymentToast() = stringEvents.postValue(getStringResource(R.string.payment_option_saved))

    fun makeDefault(card: Account) = loadCards { paymentRepo.makeDefaultCard(it, card.accountId) }

    fun remove(card: Account) = loadCards { paymentRepo.deleteSavedCard(it, card.accountId) }

    /** Runs [call] with the user's token, then lists the cards as the back end has them. */
    private fun loadCards(call: suspend (String) -> ApiResult<Unit>) {
        val token = oloAuthorizationService.authToken.value ?: return
        viewModelScope.launch {
            val result = when (val done = call(token)) {
                is ApiResult.Failure -> done
                is ApiResult.Success -> paymentRepo.getSavedCards(token)
            }
            when (result) {
                is ApiResult.Success -> cards.value = result.data
                is ApiResult.Failure -> showApiFailure(result)
            }
        }
    }
}
