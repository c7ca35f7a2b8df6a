/*
 * Checks that disposing a KeepScreenOnDispose built on a real Robolectric activity window clears
 * the FLAG_KEEP_SCREEN_ON bit that was set just before.
 */
package com.bririria.amethyst.ui.call

import android.app.Activity
import android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class KeepScreenOnDisposeTest {
    @Test
    fun disposeClearsTheKeepScreenOnFlag() {
        val window = Robolectric.buildActivity(Activity::class.java).setup().get().window
        window.addFlags(FLAG_KEEP_SCREEN_ON)
        KeepScreenOnDispose(window).dispose()
        // Masking with the flag isolates that one bit, so a zero result means it was cleared,
        // whatever other window flags are set.
        assertEquals(0, window.attributes.flags and FLAG_KEEP_SCREEN_ON)
    }
}
