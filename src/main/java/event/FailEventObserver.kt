package event

import androidx.lifecycle.Observer
import app.auth.viewmodel.BaseFragment
import com.normerio.network.retrofit.ApiResult
import dialog.showErrorDialog

/** Shows a view model's failed calls to the user as the app's error dialog. */
class FailEventObserver(private val fragment: BaseFragment) : Observer<ApiResult.Failure> {
    override fun onChanged(value: ApiResult.Failure) {
        showErrorDialog(fragment.requireActivity(), value)
    }
}
