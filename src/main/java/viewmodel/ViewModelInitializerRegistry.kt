/*
 * Gathers ViewModel initializers, each tied to a class, and wraps them in a lifecycle factory.
 */
package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.InitializerViewModelFactory
import androidx.lifecycle.viewmodel.ViewModelInitializer
import kotlin.reflect.KClass

class ViewModelInitializerRegistry() {
    private val initializers: MutableList<ViewModelInitializer<*>> = ArrayList()

    fun <T : ViewModel> addInitializer(clazz: KClass<T>, initializer: (CreationExtras) -> T) {
        initializers.add(ViewModelInitializer(clazz.java, initializer))
    }

    fun build(): ViewModelProvider.Factory {
        // Copies the current list into a new array, so initializers added later do not reach an
        // already built factory.
        return InitializerViewModelFactory(*initializers.toTypedArray())
    }
}
