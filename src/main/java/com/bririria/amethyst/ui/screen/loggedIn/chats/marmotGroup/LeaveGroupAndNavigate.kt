package com.bririria.amethyst.ui.screen.loggedIn.chats.marmotGroup

import android.content.Context
import androidx.compose.runtime.MutableState
import com.bririria.amethyst.ui.navigation.navs.INav
import com.bririria.amethyst.ui.navigation.routes.Route
import com.bririria.amethyst.ui.screen.loggedIn.AccountViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Leaves the group and navigates back to the messages screen. On failure, resets
 * the leaving flag and shows a Toast on the main thread.
 */
internal suspend fun leaveGroupAndNavigate(
    scope: CoroutineScope,
    accountViewModel: AccountViewModel,
    nostrGroupId: String,
    nav: INav,
    isLeaving: MutableState<Boolean>,
    context: Context,
) {
    try {
        accountViewModel.leaveMarmotGroup(nostrGroupId)
        // Reached only if leaving did not throw; on failure the user stays on this screen.
        nav.nav(Route.Message)
    } catch (e: Exception) {
        // Clearing the flag lets the user try leaving again.
        isLeaving.value = false
        // The caller may be off the main thread, and the Toast must be shown on it.
        scope.launch(Dispatchers.Main) {
            showLeaveGroupFailure(context, e)
        }
    }
}
