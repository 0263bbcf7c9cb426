/*
 * Declares the shared Koin singletons: preferences, resources, a JSON converter factory, three
 * base URLs, an OkHttpClient and the repositories, plus a factory for the contacts use case. All
 * three BaseUrlString variants come from the same serverAddress setting. That setting is read
 * once, when each singleton is first created, so a later change to it does not reach them.
 */
package com.calberio.core.koin

import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import com.calberio.sdktagmanager.DefaultSDKTagDelegate
import com.calberio.core.domain.contacts.DisplayContactsPickerUseCase
import com.calberio.core.util.serverAddress
import com.calberio.feature.interop.instantbase.DeleteLocalDataUseCase
import com.calberio.repository.authentication.domain.DeleteUserLocalData
import com.calberio.repository.core.data.configuration.ConfigurationRepository
import com.calberio.repository.core.data.token.TokenRepository
import com.calberio.sdk.data.commons.BaseUrlString
import com.calberio.sdk.data.commons.createJsonConverterFactory
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/** The shared layers' bindings. */
val coreModule = module {
    single<SharedPreferences> { PreferenceManager.getDefaultSharedPreferences(androidContext()) }
    single { DefaultSDKTagDelegate(get()) }
    single { androidContext().resources }
    single { createJsonConverterFactory() }
    single { BaseUrlString.User(androidContext().serverAddress()) }
    single { BaseUrlString.Kas(androidContext().serverAddress()) }
    single { BaseUrlString.V3(androidContext().serverAddress()) }
    // The user token, once stored, goes with every request.
    single {
        OkHttpClient.Builder().addInterceptor { chain ->
            val token = get<TokenRepository>().currentToken()
            val request = chain.request()
            // With no token, the request goes out unchanged.
            chain.proceed(if (token == null) request else request.newBuilder().header("Authorization", "Bearer $token").build())
        }.build()
    }
    single { TokenRepository(get(), get()) }
    single { ConfigurationRepository(get()) }
    single<DeleteLocalDataUseCase> { DeleteUserLocalData(get()) }
    // A factory, so each injection gets a new instance.
    factory { DisplayContactsPickerUseCase() }
}
