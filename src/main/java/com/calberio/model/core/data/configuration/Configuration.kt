package com.calberio.model.core.data.configuration

/** The identity server's endpoints (keycloak configuration). */
data class Configuration(val issuer: String, val authorizationEndpoint: String, val tokenEndpoint: String)

/** The app's keycloak settings. */
data class Settings(val realm: String, val clientId: String, val redirectUri: String)
