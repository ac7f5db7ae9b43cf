/*
 * Clears the manager's basket validation error whenever a validation is passed in; the
 * validation's own contents are never read.
 */
package com.normerio.services.basket

import com.normerio.manager.BasketManagerImpl
import com.normerio.domain.model.BasketValidation

internal class BasketValidationClearer(private val manager: BasketManagerImpl) : (BasketValidation) -> Unit {
  override fun invoke(
      validation: BasketValidation,
  ) {
    manager.updateValue(manager.basketValidationError, null)
  }
}
