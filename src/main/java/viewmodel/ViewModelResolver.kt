package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import kotlin.reflect.KClass

/** Koin's view-model lookup: the instance kept in the store, else one made from the view-model module. */
@OptIn(KoinInternalApi::class)
object ViewModelResolver {
    fun <T : ViewModel> resolveViewModel(
        vmClass: KClass<T>,
        viewModelStore: ViewModelStore,
        extras: CreationExtras,
        qualifier: Qualifier?,
        scope: Scope,
        parameters: ParametersDefinition?
    ): T = org.koin.androidx.viewmodel.resolveViewModel(
        vmClass, viewModelStore, extras = extras, qualifier = qualifier, scope = scope, parameters = parameters
    )
}
