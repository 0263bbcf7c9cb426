package com.calberio.model.core.data.network

// The app's transport network; Operator is one of its operators.
class AppNetwork {
    class Operator(val name: String)
}
