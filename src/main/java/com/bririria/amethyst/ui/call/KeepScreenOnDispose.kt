package com.bririria.amethyst.ui.call

import android.view.Window
import android.view.WindowManager
import androidx.compose.runtime.DisposableEffectResult

/**
 * Dispose result for the keep-screen-on [DisposableEffect]: clears the flag again.
 */
class KeepScreenOnDispose(private val window: Window?) : DisposableEffectResult {
    /**
     * Compose runs this when the effect leaves composition or its keys change.
     */
    override fun dispose() {
        // With a null window nothing is cleared.
        window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }
}
