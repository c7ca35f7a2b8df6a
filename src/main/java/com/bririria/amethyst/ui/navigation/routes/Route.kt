package com.bririria.amethyst.ui.navigation.routes

import kotlinx.serialization.Serializable

/**
 * The app's screens as typed navigation routes. A route holds only the identifier of the screen's
 * subject; a screen without a subject is an object.
 */
sealed interface Route {
    @Serializable data object Message : Route

    @Serializable data object NestLobby : Route

    @Serializable data object EditRelays : Route

    @Serializable data object EditMediaServers : Route

    @Serializable data object EditNestsServers : Route

    @Serializable data object UpdateReactionType : Route

    @Serializable data object UpdateZapAmount : Route

    @Serializable data object Nip47NWCSetup : Route

    /** A user's profile, by public key (hex). */
    @Serializable data class Profile(val pubkey: String) : Route

    /** The users in a user's contact list. */
    @Serializable data class ContactListUsers(val pubkey: String) : Route

    /** The follows of a user, to pick the ones to import. */
    @Serializable data class ImportFollowsPickFollows(val pubkey: String) : Route

    /** A direct-message room with one author. */
    @Serializable data class RoomByAuthor(val pubkey: String) : Route

    @Serializable data class Room(val id: String) : Route

    /** A note, by event id. */
    @Serializable data class Note(val id: String) : Route

    @Serializable data class PublicChatChannel(val id: String) : Route

    /** The feed of a content discovery service, by the id of its announcement. */
    @Serializable data class ContentDiscovery(val id: String) : Route

    @Serializable data class WalletDetail(val id: String) : Route

    @Serializable data class ChessGame(val gameId: String) : Route

    /** An ephemeral chat: a room name, which is only unique on its relay. */
    @Serializable data class EphemeralChat(val id: String, val relayUrl: String) : Route

    @Serializable data class Hashtag(val hashtag: String) : Route

    @Serializable data class Geohash(val geohash: String) : Route

    @Serializable data class RelayFeed(val url: String) : Route

    @Serializable data class RelayInfo(val url: String) : Route

    @Serializable data class RelayManagement(val url: String) : Route

    @Serializable data class RelayMembers(val url: String) : Route

    /** Addressable events, by address (kind:pubkey:d-tag). */
    @Serializable data class Community(val address: String) : Route

    @Serializable data class EditCommunity(val address: String) : Route

    @Serializable data class FollowPack(val address: String) : Route

    @Serializable data class GitRepository(val address: String) : Route

    @Serializable data class LiveActivityChannel(val address: String) : Route

    @Serializable data class CalendarEventDetail(val address: String) : Route

    @Serializable data class EmojiPackView(val address: String) : Route

    /** The account's own lists, by d-tag. */
    @Serializable data class BookmarkGroupView(val dTag: String) : Route

    @Serializable data class BookmarkGroupMetadataEdit(val dTag: String) : Route

    @Serializable data class InterestSetView(val dTag: String) : Route

    @Serializable data class InterestSetMetadataEdit(val dTag: String) : Route

    @Serializable data class MyFollowPackView(val dTag: String) : Route

    @Serializable data class MyPeopleListView(val dTag: String) : Route

    /** A Marmot group, by Nostr group id. */
    @Serializable data class MarmotGroupChat(val nostrGroupId: String) : Route

    @Serializable data class MarmotGroupInfo(val nostrGroupId: String) : Route
}
