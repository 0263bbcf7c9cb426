/*
 * Holds the user's document list and keeps it current. The list reloads each time it gains an
 * active observer, and again after an IBAN is removed. Server documents are mapped to UserDocument
 * before publishing, and failures go to error as text.
 */
package com.calberio.authentication.ui.profile.documents

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.calberio.authentication.data.profile.UserDocument
import com.calberio.authentication.data.profile.toUserDocument
import com.calberio.authentication.domain.profile.GetUserDocumentStatusUseCase
import com.calberio.authentication.ui.common.BaseViewModel
import com.calberio.core.util.coroutines.task
import com.calberio.model.payment.PaymentDocument
import com.calberio.sdk.feature.auth.UserRepository

/** The user's IBAN and identity proof; reloaded whenever a screen starts observing them. */
class UserProfileDocumentViewModel(
    private val getUserDocumentStatus: GetUserDocumentStatusUseCase,
    private val userRepository: UserRepository,
) : BaseViewModel() {

    private val _documents = object : MutableLiveData<List<UserDocument>>() {
        // onActive runs whenever the active observer count goes from zero to one, for example each
        // time the screen returns to started, so every return triggers a load.
        override fun onActive() = load()
    }
    val documents: LiveData<List<UserDocument>> get() = _documents

    private fun load() {
        viewModelScope.task<List<PaymentDocument>>(_loading) {
            request { getUserDocumentStatus() }
            success { _documents.value = it.map { document -> document.toUserDocument() } }
            error { _error.value = it.message() }
        }
    }

    fun removeIban(ibanId: String) {
        viewModelScope.task<Unit>(_loading) {
            request { userRepository.removeIban(ibanId) }
            // Reloads after removal so the list shows the server's state without the removed IBAN.
            success { load() }
            error { _error.value = it.message() }
        }
    }
}

/**
 * Wraps the removal of one IBAN as a no-argument action, so a caller can run it later without the
 * id.
 */
fun ibanDialogAction(vm: UserProfileDocumentViewModel, ibanId: String): () -> Unit = { vm.removeIban(ibanId) }
