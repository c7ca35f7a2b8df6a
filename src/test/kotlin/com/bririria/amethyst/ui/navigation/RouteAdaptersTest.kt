/*
 * Checks that every route adapter passes its content the route that was actually navigated to. A
 * NavHost registers one destination per route type, and each destination wraps an adapter whose
 * callback appends the route it receives to got. The test navigates to each sample route in turn
 * and compares it with the latest recorded route. A destination that decodes the wrong route, or
 * hands over another value, fails the comparison for that route.
 */
package com.bririria.amethyst.ui.navigation

import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.bririria.amethyst.ui.navigation.navs.Nav
import com.bririria.amethyst.ui.navigation.routes.Route
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test

class RouteAdaptersTest {
    @get:Rule val rule = createComposeRule()

    /**
     * One sample per destination below. Routes with arguments carry short placeholder values;
     * object routes such as EditRelays have none.
     */
    private val routes =
        listOf(
            Route.BookmarkGroupMetadataEdit("d"), Route.BookmarkGroupView("d"), Route.CalendarEventDetail("a"),
            Route.ChessGame("g"), Route.Community("a"), Route.ContactListUsers("p"), Route.ContentDiscovery("e"),
            Route.EditCommunity("a"), Route.EditMediaServers, Route.EditNestsServers, Route.EditRelays,
            Route.EmojiPackView("a"), Route.EphemeralChat("room", "wss://r"), Route.FollowPack("a"), Route.Geohash("u4pr"),
            Route.GitRepository("a"), Route.Hashtag("nostr"), Route.ImportFollowsPickFollows("p"),
            Route.InterestSetMetadataEdit("d"), Route.InterestSetView("d"), Route.LiveActivityChannel("a"),
            Route.MarmotGroupChat("g"), Route.MarmotGroupInfo("g"), Route.MyFollowPackView("d"), Route.MyPeopleListView("d"),
            Route.NestLobby, Route.Nip47NWCSetup, Route.Note("e"), Route.Profile("p"), Route.PublicChatChannel("e"),
            Route.RelayFeed("wss://r"), Route.RelayInfo("wss://r"), Route.RelayManagement("wss://r"),
            Route.RelayMembers("wss://r"), Route.RoomByAuthor("p"), Route.Room("r"), Route.UpdateReactionType,
            Route.UpdateZapAmount, Route.WalletDetail("w"),
        )

    /**
     * Adding a route needs both a sample here and a composable entry below; navigating to a route
     * with no matching destination fails the test.
     */
    @Test
    fun eachAdapterHandsItsContentTheRouteNavigatedTo() {
        // Collects every route an adapter passes to its content, across all navigations.
        val got = mutableListOf<Route>()
        // Assigned during the first composition and used only after setContent has run.
        lateinit var nav: Nav
        rule.setContent {
            val controller = rememberNavController()
            nav = Nav(controller, rememberCoroutineScope())
            // Route.Message is an empty destination that records nothing, so got stays empty until
            // the first navigation.
            NavHost(controller, startDestination = Route.Message) {
                composable<Route.Message> {}
                // Adapters come in two shapes. Some take a one-argument lambda that receives the
                // route; others take a two-argument lambda whose second argument is the route.
                // Each adapter is then called with the destination's AnimatedContentScope receiver
                // and its NavBackStackEntry.
                composable<Route.BookmarkGroupMetadataEdit> { BookmarkGroupMetadataEditBottomComposable { got += it }(this, it) }
                composable<Route.BookmarkGroupView> { BookmarkGroupViewContent { got += it }(this, it) }
                // The first argument of the two-argument shape is ignored; only the route is
                // recorded.
                composable<Route.CalendarEventDetail> { CalendarEventDetailComposable { _, r -> got += r }(this, it) }
                composable<Route.ChessGame> { ChessGameComposable { _, r -> got += r }(this, it) }
                composable<Route.Community> { CommunityRouteContent { got += it }(this, it) }
                composable<Route.ContactListUsers> { ContactListUsersComposable { _, r -> got += r }(this, it) }
                composable<Route.ContentDiscovery> { ContentDiscoveryComposable { _, r -> got += r }(this, it) }
                composable<Route.EditCommunity> { EditCommunityEndComposable { got += it }(this, it) }
                composable<Route.EditMediaServers> { EditMediaServersEndComposable { got += it }(this, it) }
                composable<Route.EditNestsServers> { EditNestsServersEndComposable { got += it }(this, it) }
                composable<Route.EditRelays> { EditRelaysEndComposable { got += it }(this, it) }
                composable<Route.EmojiPackView> { EmojiPackViewContent { got += it }(this, it) }
                composable<Route.EphemeralChat> { EphemeralChatContent { got += it }(this, it) }
                composable<Route.FollowPack> { FollowPackRouteContent { got += it }(this, it) }
                composable<Route.Geohash> { GeohashComposable { _, r -> got += r }(this, it) }
                composable<Route.GitRepository> { GitRepositoryRouteContent { got += it }(this, it) }
                composable<Route.Hashtag> { HashtagComposable { _, r -> got += r }(this, it) }
                composable<Route.ImportFollowsPickFollows> { ImportFollowsPickFollowsEndComposable { got += it }(this, it) }
                composable<Route.InterestSetMetadataEdit> { InterestSetMetadataEditBottomComposable { got += it }(this, it) }
                composable<Route.InterestSetView> { InterestSetViewContent { got += it }(this, it) }
                composable<Route.LiveActivityChannel> { LiveActivityChannelContent { got += it }(this, it) }
                composable<Route.MarmotGroupChat> { MarmotGroupChatRouteContent { got += it }(this, it) }
                composable<Route.MarmotGroupInfo> { MarmotGroupInfoRouteContent { got += it }(this, it) }
                composable<Route.MyFollowPackView> { MyFollowPackViewContent { got += it }(this, it) }
                composable<Route.MyPeopleListView> { MyPeopleListViewContent { got += it }(this, it) }
                composable<Route.NestLobby> { NestLobbyRouteContent { got += it }(this, it) }
                composable<Route.Nip47NWCSetup> { Nip47NWCSetupEndComposable { got += it }(this, it) }
                composable<Route.Note> { NoteComposable { _, r -> got += r }(this, it) }
                composable<Route.Profile> { ProfileComposable { _, r -> got += r }(this, it) }
                composable<Route.PublicChatChannel> { PublicChatChannelContent { got += it }(this, it) }
                composable<Route.RelayFeed> { RelayFeedComposable { _, r -> got += r }(this, it) }
                composable<Route.RelayInfo> { RelayInfoComposable { _, r -> got += r }(this, it) }
                composable<Route.RelayManagement> { RelayManagementRouteContent { got += it }(this, it) }
                composable<Route.RelayMembers> { RelayMembersRouteContent { got += it }(this, it) }
                composable<Route.RoomByAuthor> { RoomByAuthorRouteContent { got += it }(this, it) }
                composable<Route.Room> { RoomRouteContent { got += it }(this, it) }
                composable<Route.UpdateReactionType> { UpdateReactionTypeEndComposable { got += it }(this, it) }
                composable<Route.UpdateZapAmount> { UpdateZapAmountEndComposable { got += it }(this, it) }
                composable<Route.WalletDetail> { WalletDetailContent { got += it }(this, it) }
            }
        }
        // Navigation is issued inside runOnIdle so it runs once composition has settled.
        routes.forEach { route ->
            rule.runOnIdle { nav.nav(route) }
            // Lets the new destination compose and call its adapter before got is read.
            rule.waitForIdle()
            // The latest entry is compared because got keeps the routes from every earlier
            // navigation. assertEquals uses equals, so a route rebuilt from the back stack entry
            // matches the one passed to nav.
            assertEquals(route, got.last())
        }
    }
}
