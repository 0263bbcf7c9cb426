package com.calberio.model.core.data.network

// The app's transport network; Operator is one of its operators (only the map type of the operator views).
class AppNetwork {
    /**
     * Carries no data; it serves only as a type.
     */
    class Operator
}
