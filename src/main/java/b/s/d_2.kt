@file:JvmName("d_2")

package b.s

import android.view.View

/**
 * Can be null; the lookup is delegated to e_2.a with this view.
 */
fun View.findViewTreeSavedStateRegistryOwner(): c_2? =
    e_2.a(this)
