package com.calberio.core.domain.contacts

/** Bound for the password screens of the larger program; it has no member left. */
class DisplayContactsPickerUseCase
