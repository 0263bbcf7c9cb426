package com.calberio.authentication.ui.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.annotation.LayoutRes
import androidx.core.content.getSystemService
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModel
import com.calberio.webservice.actions.BR
import com.ncapdevi.fragnav.NavigationFragment
import java.lang.reflect.ParameterizedType

/**
 * Inflates B through its static inflate(LayoutInflater, ViewGroup, boolean) (found from the type argument),
 * binds the view model to the layout's viewModel variable and calls registerUI. [nested]: shown inside a parent fragment.
 */
abstract class AuthenticationBaseFragment<B : ViewDataBinding, VM : ViewModel>(
    @LayoutRes layoutRes: Int,
    nested: Boolean = false
) : NavigationFragment() {

    abstract val viewModel: VM

    lateinit var binding: B

    abstract fun VM.registerUI()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToParent is false because the fragment manager adds the returned root to container
        // itself; attaching here would add it twice.
        @Suppress("UNCHECKED_CAST")
        binding = bindingClass().getMethod(
            "inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType
        ).invoke(null, inflater, container, false) as B
        // Uses the view's lifecycle rather than the fragment's, so bound LiveData stops updating
        // once the view is destroyed.
        binding.lifecycleOwner = viewLifecycleOwner
        // The layout must declare a variable named viewModel; otherwise setVariable returns false
        // and nothing is bound.
        binding.setVariable(BR.viewModel, viewModel)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreateView has set binding, so registerUI may use it.
        viewModel.registerUI()
    }

    private fun bindingClass(): Class<*> {
        var type = javaClass.genericSuperclass
        while (true) {
            // Walks up the superclass chain and takes the first type argument that is a
            // ViewDataBinding, so intermediate subclasses still work. If there is none, the chain
            // ends in null and the cast throws.
            val arg = (type as? ParameterizedType)?.actualTypeArguments?.firstOrNull()
            if (arg is Class<*> && ViewDataBinding::class.java.isAssignableFrom(arg)) return arg
            type = ((type as? ParameterizedType)?.rawType as? Class<*> ?: type as Class<*>).genericSuperclass
        }
    }

    fun hideKeyboard() {
        // With no view the token is null and nothing is hidden.
        requireContext().getSystemService<InputMethodManager>()?.hideSoftInputFromWindow(view?.windowToken, 0)
    }

    /** Leaves the authentication screens: the activity's stack goes back to its first screen. */
    fun exitAuthenticationFlow() {
        findNavController().popToRoot()
    }
}
