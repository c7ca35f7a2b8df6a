package com.bririria.amethyst.ui.navigation.navs

import com.bririria.amethyst.ui.navigation.routes.Route

/** Goes nowhere: for previews. */
class EmptyNav : INav {
    override fun nav(route: Route) {}
}
