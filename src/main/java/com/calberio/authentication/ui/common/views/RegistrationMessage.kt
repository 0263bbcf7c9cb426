/*
 * Wraps one string resource id to show as a registration message.
 */
package com.calberio.authentication.ui.common.views

import androidx.annotation.StringRes

data class RegistrationMessage(@StringRes val message: Int)
