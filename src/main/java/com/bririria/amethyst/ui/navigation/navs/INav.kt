package com.bririria.amethyst.ui.navigation.navs

import com.bririria.amethyst.ui.navigation.routes.Route

/** Moves the app to a screen. */
interface INav {
    fun nav(route: Route)
}
