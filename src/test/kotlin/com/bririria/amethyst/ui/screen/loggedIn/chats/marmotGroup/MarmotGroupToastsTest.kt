/*
 * Checks the group-leave helper and the member-removed toast under Robolectric, using the
 * application context for toasts and ShadowToast to read the latest text. The account's engine
 * knows one group, "g", whose only member is this user, so leaving "g" succeeds and leaving any
 * other id fails. A fake navigator records the last route it was given, and the leaving flag
 * starts true so a test can see it being cleared.
 */
package com.bririria.amethyst.ui.screen.loggedIn.chats.marmotGroup

import androidx.compose.runtime.mutableStateOf
import com.bririria.amethyst.ui.navigation.navs.INav
import com.bririria.amethyst.ui.navigation.routes.Route
import com.bririria.amethyst.ui.screen.loggedIn.AccountViewModel
import com.bririria.quartz.marmot.MlsGroupEngine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.test.StandardTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.runTest
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MarmotGroupToastsTest {
    private val me = "a".repeat(64)
    private val account = AccountViewModel(me, MlsGroupEngine(mapOf("g" to setOf(me))))
    private var went: Route? = null
    private val nav =
        object : INav {
            override fun nav(route: Route) {
                went = route
            }
        }
    private val isLeaving = mutableStateOf(true)

    /**
     * Puts the main dispatcher back after the failure test replaces it, so no later test inherits
     * a dispatcher tied to a finished scheduler.
     */
    @After
    fun tearDown() = Dispatchers.resetMain()

    @Test
    fun leavingGoesToTheMessages() =
        runTest {
            leaveGroupAndNavigate(this, account, "g", nav, isLeaving, RuntimeEnvironment.getApplication())
            assertEquals(Route.Message, went)
        }

    @Test
    fun aFailedLeaveClearsTheFlagAndShowsAToast() =
        runTest {
            // The flag reset and the toast on the failure path are checked only after
            // advanceUntilIdle, so main-dispatched work has to run on this test's scheduler.
            Dispatchers.setMain(StandardTestDispatcher(testScheduler))
            leaveGroupAndNavigate(this, account, "other", nav, isLeaving, RuntimeEnvironment.getApplication())
            testScheduler.advanceUntilIdle()
            assertNull(went)
            assertFalse(isLeaving.value)
            assertEquals("Failed to leave group: Unknown group other", ShadowToast.getTextOfLatestToast())
        }

    @Test
    fun memberRemovedShowsAToast() {
        showMemberRemovedToast(RuntimeEnvironment.getApplication())
        assertEquals("Member removed", ShadowToast.getTextOfLatestToast())
    }
}
