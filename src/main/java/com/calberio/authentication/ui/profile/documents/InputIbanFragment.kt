/*
 * Screen for entering an IBAN. The save button hands the raw text to the view model, which
 * normalises it and stores it through the user repository. Errors appear on the input field
 * itself; success pops back to the documents.
 */
package com.calberio.authentication.ui.profile.documents

import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.calberio.authentication.R
import com.calberio.authentication.ui.common.BaseViewModel
import com.calberio.core.util.coroutines.task
import com.calberio.sdk.feature.auth.UserRepository
import com.calberio.sdk.result.Event
import com.calberio.sdk.result.observeEvent
import com.ncapdevi.fragnav.NavigationFragment
import com.ncapdevi.fragnav.ToolbarOptions
import org.koin.androidx.viewmodel.ext.android.viewModel

class InputIbanViewModel(private val userRepository: UserRepository) : BaseViewModel() {
    private val _saved = MutableLiveData<Event<Unit>>()
    val saved: LiveData<Event<Unit>> get() = _saved

    fun save(iban: String) {
        viewModelScope.task<Unit>(_loading) {
            // Strips all whitespace and uppercases the text before sending, so "fr76 3000 6000" is
            // sent as "FR7630006000". No format check happens here.
            request { userRepository.addIban(iban.filterNot { it.isWhitespace() }.uppercase()) }
            success { _saved.event() }
            error { _error.value = it.message() }
        }
    }
}

/** Asks for the user's IBAN, saves it and goes back to the documents. */
class InputIbanFragment : NavigationFragment(R.layout.input_iban_fragment) {
    private val viewModel by viewModel<InputIbanViewModel>()

    /**
     * Uses the IBAN document label as the toolbar title.
     */
    override fun hasToolbar() = ToolbarOptions(getString(R.string.user_document_iban))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val input = view.findViewById<EditText>(R.id.iban_input)
        view.findViewById<View>(R.id.iban_save).setOnClickListener { viewModel.save(input.text.toString()) }
        // The error is shown on the EditText rather than in a separate view.
        viewModel.error.observe(viewLifecycleOwner) { input.error = it }
        viewModel.saved.observeEvent(viewLifecycleOwner) { findNavController().popBack() }
    }
}
