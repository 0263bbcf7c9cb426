/*
 * Creates ResetPasswordViewModel from four dependencies resolved in the current Koin scope, in
 * constructor order: SavedStateHandle, the new-password use case, Resources and the
 * contacts-picker use case. Creation fails if any of them, SavedStateHandle included, cannot be
 * resolved.
 */
package com.calberio.authentication.koin

import android.content.res.Resources
import androidx.lifecycle.SavedStateHandle
import com.calberio.authentication.domain.password.SetNewPasswordUseCase
import com.calberio.authentication.ui.password.ResetPasswordViewModel
import com.calberio.core.domain.contacts.DisplayContactsPickerUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val ResetPasswordViewModelDefinition: Scope.(ParametersHolder) -> ResetPasswordViewModel  = {
    ResetPasswordViewModel(
        get<SavedStateHandle>(),
        get<SetNewPasswordUseCase>(),
        get<Resources>(),
        get<DisplayContactsPickerUseCase>()
    )
}
