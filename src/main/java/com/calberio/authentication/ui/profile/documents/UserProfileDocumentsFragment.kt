/*
 * Shows the user's documents in a list. onCreateView inflates the view binding and stores it.
 * registerUI then builds the delegation adapter, attaches it to the recycler and observes the view
 * model's loading flag and document list. Item callbacks open IBAN entry, offer IBAN removal in an
 * alert, or add identity-proof capture to the current bottom-sheet flow.
 */
package com.calberio.authentication.ui.profile.documents

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import com.calberio.authentication.R
import com.calberio.authentication.data.profile.UserDocument
import com.calberio.authentication.databinding.UserProfileDocumentsFragmentBinding
import com.calberio.core.util.CoreFragment
import com.calberio.design.tools.alert
import org.koin.androidx.viewmodel.ext.android.viewModel

class UserProfileDocumentsFragment :
    CoreFragment<UserProfileDocumentsFragmentBinding, UserProfileDocumentViewModel>(
        title = R.string.user_documents
    ) {

    override val viewModel by viewModel<UserProfileDocumentViewModel>()

    /**
     * Set in registerUI before any observer is registered, so the documents observer always finds
     * it initialised.
     */
    private lateinit var adapter: AsyncListDifferDelegationAdapter<UserDocument>

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): FrameLayout {

        return UserProfileDocumentsFragmentBinding.inflate(inflater, container, false).also {
            // Stored so registerUI can reach the recycler and loader views.
            binding = it
        }.root
    }

    override fun UserProfileDocumentViewModel.registerUI() {
        adapter = userProfileDocumentsAdapter(
            addMeansOfPayment = { findNavController().navigate(InputIbanFragment()) },
            actionIban = { ibanId ->
                alert {
                    action(
                        R.string.remove_iban,
                        R.drawable.ic_iban,
                        ibanDialogAction(this@registerUI, ibanId)
                    )
                }?.show()
            },
            addIdentityProof = { findBottomSheetFlowController().addToCurrentFlow(AddIdentityProofFragment()) }
        )

        binding.recycler.adapter = adapter

        loading.observe(viewLifecycleOwner) {
            binding.loader.visibility = if (it) View.VISIBLE else View.GONE
        }

        documents.observe(viewLifecycleOwner) {
            // AsyncListDiffer compares against the previous list off the main thread before
            // updating rows.
            adapter.setItems(it)
        }
    }
}
