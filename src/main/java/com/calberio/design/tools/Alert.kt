/*
 * Builds AlertDialogs through a small builder DSL. init fills the AlertDialog.Builder and the
 * action list; alert then adds the title and, when there are actions, an icon list. The dialog is
 * returned created but not shown.
 */
package com.calberio.design.tools

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment

/** Collects a dialog's texts, buttons and icon actions. */
class AlertBuilder(context: Context) {
    internal val dialog = AlertDialog.Builder(context)
    /**
     * Each entry holds a text resource, an icon resource and a handler, in display order.
     */
    internal val actions = mutableListOf<Triple<Int, Int, () -> Unit>>()

    fun message(text: CharSequence) { dialog.setMessage(text) }
    fun positiveButton(@StringRes text: Int, handler: () -> Unit = {}) { dialog.setPositiveButton(text) { _, _ -> handler() } }
    fun action(@StringRes text: Int, @DrawableRes icon: Int, handler: () -> Unit) { actions += Triple(text, icon, handler) }
}

fun Context.alert(title: CharSequence? = null, init: AlertBuilder.() -> Unit): AlertDialog {
    val builder = AlertBuilder(this).apply(init)
    title?.let { builder.dialog.setTitle(it) }
    if (builder.actions.isNotEmpty()) {
        val adapter = object : ArrayAdapter<String>(this, android.R.layout.select_dialog_item, android.R.id.text1,
            builder.actions.map { getString(it.first) }) {
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
                (super.getView(position, convertView, parent) as TextView).apply {
                    // Puts the action's icon at the start of its row. position matches the actions
                    // list because the adapter was built from that list in order.
                    setCompoundDrawablesRelativeWithIntrinsicBounds(builder.actions[position].second, 0, 0, 0)
                }
        }
        // which is the tapped row's position, so it indexes the same list.
        builder.dialog.setAdapter(adapter) { _, which -> builder.actions[which].third() }
    }
    // create does not show the dialog; callers call show.
    return builder.dialog.create()
}

fun Fragment.alert(title: CharSequence? = null, init: AlertBuilder.() -> Unit): AlertDialog = requireContext().alert(title, init)
