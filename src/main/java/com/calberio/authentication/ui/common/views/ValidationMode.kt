package com.calberio.authentication.ui.common.views

/** How a new phone or account is confirmed (R.string.validation_mode holds one name). */
enum class ValidationMode { PHONE }
