/*
 * Bundles four click listeners, one for each editable profile field, supplied by whoever builds
 * it.
 */
package com.calberio.authentication.ui.profile.edit

import android.view.View

class EditHandler(
    val changePhoto: View.OnClickListener,
    val changePassword: View.OnClickListener,
    val changeAddress: View.OnClickListener,
    val changePhone: View.OnClickListener
)
