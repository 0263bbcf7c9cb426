package com.calberio.repository.authentication.data.vehicle

import com.calberio.repository.authentication.api.UserCoreService

// The user's vehicles: bound by authRepositoryModule, no caller in this program yet.

class VehicleRemoteDataSource(private val service: UserCoreService)

/**
 * DefaultVehicleRepository is its only implementation here.
 */
interface VehicleRepository

class DefaultVehicleRepository(private val remote: VehicleRemoteDataSource, private val local: com.calberio.repository.authentication.data.UserLocalDataSource) : VehicleRepository
