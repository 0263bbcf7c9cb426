package com.calberio.core.feature

import com.calberio.core.R

/** An optional app feature, switched on by a bool resource ([flag]). */
sealed class Feature(val flag: Int)

/**
 * On when the feature_privacy_policy bool resource is true.
 */
data object PrivacyPolicy : Feature(R.bool.feature_privacy_policy)
