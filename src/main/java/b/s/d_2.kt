@file:JvmName("d_2")

package b.s

import android.view.View
import androidx.savedstate.SavedStateRegistryOwner
import androidx.savedstate.ViewTreeSavedStateRegistryOwner

/**
 * Can be null; the lookup is delegated to ViewTreeSavedStateRegistryOwner.get with this view.
 */
fun View.findViewTreeSavedStateRegistryOwner(): SavedStateRegistryOwner? =
    ViewTreeSavedStateRegistryOwner.get(this)
