/*
 * Transport modes, with a lookup by name that ignores case: "bus" gives BUS, while null or an
 * unknown name gives null.
 */
package com.calberio.model.core.data.transport

// Transport modes.
enum class Modes {
    BUS, TRAMWAY, BIKE, RIDESHARING;

    companion object {
        @JvmStatic
        fun fromEnumNullable(name: String?): Modes? = entries.firstOrNull { it.name.equals(name, ignoreCase = true) }
    }
}
