/*
 * Wires the authentication repository layer into Koin: Retrofit service proxies, remote and local
 * data sources, a Room database, repositories and two interop use cases. Data moves from the
 * services into the remote data sources and then into the repositories. Each positional get() is
 * resolved by the parameter's type, so every type needs one binding, either here or in another
 * loaded module, for example the OkHttp client and the BaseUrlString values. Singles are built
 * lazily once per Koin container, while factories build a new instance on each resolution.
 */
package com.calberio.repository.authentication.koin

import android.content.Context
import androidx.room.Room
import com.calberio.feature.interop.auth.ResetUserPasses
import com.calberio.feature.interop.auth.SaveUserPasses
import com.calberio.repository.authentication.api.ConfigurationService
import com.calberio.repository.authentication.api.KasAccountService
import com.calberio.repository.authentication.api.UserCoreService
import com.calberio.repository.authentication.api.UserService
import com.calberio.repository.authentication.data.AuthenticationDatabase
import com.calberio.repository.authentication.data.ConfigurationRemoteDataSource
import com.calberio.repository.authentication.data.DefaultUserConfigurationRepository
import com.calberio.repository.authentication.data.DefaultUserRepository
import com.calberio.repository.authentication.data.UserConfigurationRepository
import com.calberio.repository.authentication.data.UserLocalDataSource
import com.calberio.repository.authentication.data.UserRemoteDataSource
import com.calberio.repository.authentication.data.vehicle.DefaultVehicleRepository
import com.calberio.repository.authentication.data.vehicle.VehicleRemoteDataSource
import com.calberio.repository.authentication.data.vehicle.VehicleRepository
import com.calberio.sdk.data.commons.BaseUrlString
import com.calberio.sdk.data.commons.createJsonConverterFactory
import com.calberio.sdk.feature.auth.UserRepository
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

val authRepositoryModule = module {
    // ConfigurationService and UserService share the BaseUrlString.User host. Retrofit rejects a
    // base URL whose path lacks a trailing slash, so this fails when the single is first resolved.
    single<ConfigurationService> {
        Retrofit.Builder()
            .baseUrl(get<BaseUrlString.User>().url)
            .addConverterFactory(GsonConverterFactory.create(createJsonConverterFactory()))
            .client(get())
            .build()
            .create(ConfigurationService::class.java)
    }

    single<UserService> {
        Retrofit.Builder()
            .baseUrl(get<BaseUrlString.User>().url)
            .addConverterFactory(GsonConverterFactory.create(createJsonConverterFactory()))
            .client(get())
            .build()
            .create(UserService::class.java)
    }

    // Unlike the other services, this one targets the BaseUrlString.Kas host.
    single<KasAccountService> {
        Retrofit.Builder()
            .baseUrl(get<BaseUrlString.Kas>().url)
            .addConverterFactory(GsonConverterFactory.create(createJsonConverterFactory()))
            .client(get())
            .build()
            .create(KasAccountService::class.java)
    }

    // This service targets the BaseUrlString.V3 host.
    single<UserCoreService> {
        Retrofit.Builder()
            .baseUrl(get<BaseUrlString.V3>().url)
            .addConverterFactory(GsonConverterFactory.create(createJsonConverterFactory()))
            .client(get())
            .build()
            .create(UserCoreService::class.java)
    }

    // The five arguments are matched by type, so adding a constructor parameter needs a matching
    // binding or resolution fails at runtime.
    single<UserRemoteDataSource> {
        UserRemoteDataSource(
            get(),
            get(),
            get(),
            get(),
            get(),
        )
    }

    single<UserLocalDataSource> {
        UserLocalDataSource(
            get(),
            get(),
        )
    }

    single<VehicleRemoteDataSource> {
        VehicleRemoteDataSource(
            get(),
        )
    }

    single<ConfigurationRemoteDataSource> {
        ConfigurationRemoteDataSource(
            get(),
        )
    }

    // One Room instance is shared by every consumer of AuthenticationDatabase in this container.
    single<AuthenticationDatabase> {
        provideAuthenticationDatabase(androidContext())
    }

    single<UserConfigurationRepository> {
        DefaultUserConfigurationRepository(
            get(),
        )
    }

    // The seven get() calls are resolved by type alongside the Android context. A missing binding
    // surfaces only when UserRepository is first requested.
    single<UserRepository> {
        DefaultUserRepository(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            androidContext(),
        )
    }

    single<VehicleRepository> {
        DefaultVehicleRepository(
            get(),
            get(),
        )
    }

    // The interop interfaces are backed by the same-named use cases of this module's domain package
    factory<SaveUserPasses> {
        // The fully qualified name separates the domain class from the imported interop interface
        // with the same simple name.
        com.calberio.repository.authentication.domain.SaveUserPasses(
            get(),
        )
    }

    factory<ResetUserPasses> {
        com.calberio.repository.authentication.domain.ResetUserPasses(
            get(),
        )
    }
}

/**
 * With fallbackToDestructiveMigration, a schema version change that has no migration drops and
 * recreates the tables, so stored authentication data is lost instead of causing a crash.
 */
internal fun provideAuthenticationDatabase(context: Context) =
    Room.databaseBuilder(context, AuthenticationDatabase::class.java, "is_authentication_database")
        .fallbackToDestructiveMigration()
        .build()
