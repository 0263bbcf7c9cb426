package com.calberio.sdktagmanager.tags

/** A tag sent with a tracked event. */
open class ISTag<T>(val value: T)
