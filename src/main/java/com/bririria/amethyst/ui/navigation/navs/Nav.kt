package com.bririria.amethyst.ui.navigation.navs

import androidx.navigation.NavController
import com.bririria.amethyst.ui.navigation.routes.Route
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** The app's navigator: navigates [controller] on [scope] (the UI's), from whichever thread calls it. */
class Nav(
    private val controller: NavController,
    private val scope: CoroutineScope,
) : INav {
    override fun nav(route: Route) {
        scope.launch { controller.navigate(route) }
    }
}
