package com.`is`.android.components.view

import android.content.Context
import androidx.appcompat.widget.AppCompatImageView
import com.calberio.model.core.data.network.AppNetwork
import com.`is`.android.R

// Shows an operator's icon (one placeholder art; the operator's id is the content description).
class OperatorIconView(context: Context) : AppCompatImageView(context) {
    fun build(operatorId: String, operators: Map<String, AppNetwork.Operator>) {
        setImageResource(R.drawable.ic_operator)
        // Accessibility services read out the operator id itself.
        contentDescription = operatorId
    }
}
