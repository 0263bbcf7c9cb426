package com.calberio.sdktagmanager.tags

/** A tag sent with a tracked event. */
class ISTag<T>(val value: T)
