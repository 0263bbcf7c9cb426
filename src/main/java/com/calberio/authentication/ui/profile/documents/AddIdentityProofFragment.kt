/*
 * Uploads an identity proof. Two buttons choose the document type and open the system content
 * picker, and the view model uploads the picked file with that type. An upload error is written
 * into the error text view; success fires a one-shot event that pops back to the previous screen.
 */
package com.calberio.authentication.ui.profile.documents

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.calberio.authentication.R
import com.calberio.authentication.domain.profile.UploadUserDocumentUseCase
import com.calberio.authentication.ui.common.BaseViewModel
import com.calberio.core.util.coroutines.task
import com.calberio.model.payment.PaymentDocumentType
import com.calberio.sdk.result.Event
import com.calberio.sdk.result.observeEvent
import com.ncapdevi.fragnav.NavigationFragment
import org.koin.androidx.viewmodel.ext.android.viewModel

class AddIdentityProofViewModel(private val uploadUserDocument: UploadUserDocumentUseCase) : BaseViewModel() {
    /**
     * Set by the tapped button just before the picker opens; upload reads it when the file comes
     * back.
     */
    var type = PaymentDocumentType.ID_CARD
    private val _uploaded = MutableLiveData<Event<Unit>>()
    val uploaded: LiveData<Event<Unit>> get() = _uploaded

    fun upload(file: Uri) {
        viewModelScope.task<Unit>(_loading) {
            request { uploadUserDocument(type, file) }
            success { _uploaded.event() }
            // The failure's message is stored as text in error, not as a string resource as
            // setError would store it.
            error { _error.value = it.message() }
        }
    }
}

/** Picks the identity proof's kind, then its file, uploads it and goes back to the documents. */
class AddIdentityProofFragment : NavigationFragment(R.layout.add_identity_proof_fragment) {
    private val viewModel by viewModel<AddIdentityProofViewModel>()

    /**
     * Registered in a property initializer, so it exists before the fragment is created, as the
     * Activity Result API requires. A cancelled pick gives a null uri, and nothing is uploaded.
     */
    private val pickFile = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri?.let { viewModel.upload(it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mapOf(R.id.identity_card to PaymentDocumentType.ID_CARD, R.id.passport to PaymentDocumentType.PASSPORT).forEach { (id, type) ->
            view.findViewById<View>(id).setOnClickListener {
                viewModel.type = type
                pickFile.launch("*/*")
            }
        }
        viewModel.error.observe(viewLifecycleOwner) { view.findViewById<TextView>(R.id.identity_proof_error).text = it }
        viewModel.uploaded.observeEvent(viewLifecycleOwner) { findNavController().popBack() }
    }
}
