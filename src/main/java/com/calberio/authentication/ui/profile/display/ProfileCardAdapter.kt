/*
 * Builds the profile list adapter and the delegate that draws the user card.
 * AsyncListDifferDelegationAdapter diffs item lists on a background thread, and each delegate
 * claims the positions whose card type it handles.
 */
package com.calberio.authentication.ui.profile.display

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.calberio.authentication.R
import com.calberio.authentication.ui.profile.edit.EditUserProfileFragment
import com.calberio.model.authentication.data.profile.ProfileCard
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import com.ncapdevi.fragnav.NavigationFragment

fun profileCardAdapter(vararg delegates: AdapterDelegate<List<ProfileCard>>) =
    AsyncListDifferDelegationAdapter(object : DiffUtil.ItemCallback<ProfileCard>() {
        // Identity is the card's class, so two cards of the same subclass in one list count as the
        // same item. A User card whose data changes is rebound in place rather than removed and
        // inserted.
        override fun areItemsTheSame(oldItem: ProfileCard, newItem: ProfileCard) = oldItem::class == newItem::class
        override fun areContentsTheSame(oldItem: ProfileCard, newItem: ProfileCard) = oldItem == newItem
    }, *delegates)

/** The user's card: name, email and phone, and a button to the edit screen. */
class UserCardDelegate(private val fragment: NavigationFragment) : AdapterDelegate<List<ProfileCard>>() {

    override fun isForViewType(items: List<ProfileCard>, position: Int) = items[position] is ProfileCard.User

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = object : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.authentication_profile_user_card, parent, false)
    ) {}

    override fun onBindViewHolder(items: List<ProfileCard>, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
        val user = (items[position] as ProfileCard.User).user
        // Null name parts are dropped before joining, so a user with only a last name shows no
        // leading space.
        holder.itemView.findViewById<TextView>(R.id.profile_card_name).text = listOfNotNull(user.firstName, user.lastName).joinToString(" ")
        // E-mail and phone go on separate lines; a missing value leaves no blank line.
        holder.itemView.findViewById<TextView>(R.id.profile_card_details).text = listOfNotNull(user.email, user.phone).joinToString("\n")
        holder.itemView.findViewById<TextView>(R.id.profile_card_edit).setOnClickListener {
            // Navigates through the fragment passed at construction.
            fragment.findNavController().navigate(EditUserProfileFragment())
        }
    }
}
