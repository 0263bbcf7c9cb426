/*
 * Renders each document row through a single delegate using the two-line list item layout, and
 * diffs updates in the background. Each row's kind chooses its title, its detail text and its tap
 * action from the callbacks given to userProfileDocumentsAdapter.
 */
package com.calberio.authentication.ui.profile.documents

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.calberio.authentication.R
import com.calberio.authentication.data.profile.UserDocument
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter

private object UserDocumentDiff : DiffUtil.ItemCallback<UserDocument>() {
    /**
     * Both item identity and content comparison are left to UserDocument's own methods.
     */
    override fun areItemsTheSame(oldItem: UserDocument, newItem: UserDocument) = oldItem.isTheSameAs(newItem)
    override fun areContentsTheSame(oldItem: UserDocument, newItem: UserDocument) = oldItem.hasTheSameContentAs(newItem)
}

/** One row per document: its kind, then its IBAN, status or "add"; a tap adds or acts on it. */
private class UserDocumentDelegate(
    private val addMeansOfPayment: () -> Unit,
    private val actionIban: (ibanId: String) -> Unit,
    private val addIdentityProof: () -> Unit,
) : AdapterDelegate<List<UserDocument>>() {

    /**
     * Claims every position, so this delegate is the only one and must handle every UserDocument
     * subtype.
     */
    override fun isForViewType(items: List<UserDocument>, position: Int) = true

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = object : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_2, parent, false)) {}

    override fun onBindViewHolder(items: List<UserDocument>, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
        val res = holder.itemView.resources
        // Statuses are looked up by enum ordinal, so this array needs one entry for each status,
        // in enum order; a shorter array throws on bind.
        val statuses = res.getStringArray(R.array.user_document_statuses)
        val add = res.getString(R.string.user_document_add)
        // An IBAN shows its number and status and reports its id on tap. An identity proof shows
        // its status and ignores taps. Empty rows show the add text and call the matching add
        // callback.
        val (title, detail, onClick) = when (val item = items[position]) {
            is UserDocument.Iban -> Triple(R.string.user_document_iban, "${item.iban} (${statuses[item.status.ordinal]})") { actionIban(item.id) }
            is UserDocument.EmptyIban -> Triple(R.string.user_document_iban, add, addMeansOfPayment)
            is UserDocument.IdentityProof -> Triple(R.string.user_document_identity_proof, statuses[item.status.ordinal]) {}
            is UserDocument.EmptyIdentityProof -> Triple(R.string.user_document_identity_proof, add, addIdentityProof)
        }
        // title is a string resource id, so it goes through setText rather than the text property.
        holder.itemView.findViewById<TextView>(android.R.id.text1).setText(title)
        holder.itemView.findViewById<TextView>(android.R.id.text2).text = detail
        // The listener is replaced on every bind, so a recycled view never keeps a previous row's
        // action.
        holder.itemView.setOnClickListener { onClick() }
    }
}

fun userProfileDocumentsAdapter(
    addMeansOfPayment: () -> Unit,
    actionIban: (ibanId: String) -> Unit,
    addIdentityProof: () -> Unit,
) = AsyncListDifferDelegationAdapter(UserDocumentDiff, UserDocumentDelegate(addMeansOfPayment, actionIban, addIdentityProof))
