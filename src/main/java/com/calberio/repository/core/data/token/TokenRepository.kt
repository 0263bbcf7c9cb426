package com.calberio.repository.core.data.token

import android.content.SharedPreferences
import com.calberio.core.utilities.option.Option
import com.calberio.core.utilities.option.orNull
import com.calberio.core.utilities.option.toOption
import com.calberio.core.utilities.result.Result
import com.calberio.core.utilities.result.map
import com.calberio.repository.authentication.api.CodeBody
import com.calberio.repository.authentication.api.UserService
import com.calberio.repository.core.data.call
import com.dropbox.android.external.store4.ExperimentalStoreApi
import com.dropbox.android.external.store4.ResponseOrigin
import com.dropbox.android.external.store4.Store
import com.dropbox.android.external.store4.StoreRequest
import com.dropbox.android.external.store4.StoreResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map

enum class TokenKey { LOCAL }

/** The key of the token stored on the device. */
fun local() = TokenKey.LOCAL

/** The signed-in user's token, kept in the default SharedPreferences and streamed by a store. */
class TokenRepository(private val preferences: SharedPreferences, private val userService: UserService) {
    /**
     * Seeded once from preferences at construction; after that, changes come only through
     * setUserToken.
     */
    private val token = MutableStateFlow(preferences.getString(KEY, null).toOption())

    // Written out rather than built by StoreBuilder: store4 4.0.5's defaults call a kotlin.time function that Kotlin 2 no longer has.
    private val store = object : Store<TokenKey, Option<String>> {
        override fun stream(request: StoreRequest<TokenKey>): Flow<StoreResponse<Option<String>>> =
            token.map { StoreResponse.Data(it, ResponseOrigin.SourceOfTruth) }
        // Clearing any key drops the one stored token.
        override suspend fun clear(key: TokenKey) = setUserToken(null)
        @ExperimentalStoreApi
        override suspend fun clearAll() = setUserToken(null)
    }

    fun getUserToken(): Store<TokenKey, Option<String>> = store

    /**
     * Reads the flow's value, not preferences, so it already holds a write that apply has not
     * saved yet.
     */
    fun currentToken(): String? = token.value.orNull()

    fun setUserToken(value: String?) {
        // apply writes in the background, and a null value removes the key.
        preferences.edit().putString(KEY, value).apply()
        // StateFlow skips equal values: storing the same token twice emits once.
        token.value = value.toOption()
    }

    /** Exchanges an OpenID authorisation code for the user token and stores it. */
    suspend fun setUserTokenWithAuthCode(code: String): Result<Unit> =
        call { userService.token(CodeBody(code)) }.map { setUserToken(it.accessToken) }

    private companion object {
        const val KEY = "KEY_USER_TOKEN"
    }
}
