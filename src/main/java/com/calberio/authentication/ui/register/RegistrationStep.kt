/*
 * Names the registration stages; a flow delegate's steps list decides which of them run and in
 * what order.
 */
package com.calberio.authentication.ui.register

enum class RegistrationStep { VALIDATE, CODE, CREDENTIALS, PROFILE, PHOTO, FINISH }
