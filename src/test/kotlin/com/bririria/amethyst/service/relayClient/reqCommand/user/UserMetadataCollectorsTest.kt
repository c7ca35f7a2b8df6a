/*
 * Checks that each user-metadata collector turns the same four UserInfo? updates into one value
 * per update, in order. The collect helper wraps a list-appending collector in the collector under
 * test and then drives the fixed flow through it. Each test compares the resulting list, so an
 * update that is dropped or duplicated changes its length.
 */
package com.bririria.amethyst.service.relayClient.reqCommand.user

import com.bririria.amethyst.commons.model.User
import com.bririria.amethyst.commons.model.nip01Core.UserInfo
import com.bririria.amethyst.commons.model.nip01Core.UserMetadata
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Test

class UserMetadataCollectorsTest {
    /**
     * Every field is set, so each collector has a real value to forward for the first update.
     */
    private val full =
        UserInfo(
            UserMetadata(name = "alice", displayName = "Alice", about = "hi", picture = "https://p/a.png", banner = "https://p/b.png"),
        )
    private val named = UserInfo(UserMetadata(name = "bob"))
    private val empty = UserInfo(UserMetadata())
    /**
     * The order is full, name only, no fields, then null, and every expected list below follows it
     * position by position.
     */
    private val updates = flowOf(full, named, empty, null)

    /**
     * make receives a collector that appends each mapped value to out and returns the UserInfo?
     * collector under test; collecting the flow pushes all four updates through it before out is
     * returned.
     */
    private suspend fun <R> collect(make: (FlowCollector<R>) -> FlowCollector<UserInfo?>): List<R> {
        val out = mutableListOf<R>()
        updates.collect(make { out += it })
        return out
    }

    @Test
    fun aboutMeTurnsMissingIntoEmptyText() =
        runTest {
            assertEquals(listOf("hi", "", "", ""), collect<String> { AboutMeCollector(it) })
        }

    @Test
    fun bannerAndPictureForwardMissingAsNull() =
        runTest {
            assertEquals(listOf("https://p/b.png", null, null, null), collect<String?> { BannerCollector(it) })
            assertEquals(listOf("https://p/a.png", null, null, null), collect<String?> { PictureCollector(it) })
        }

    @Test
    fun userNameTakesTheBestNameElseTheKeysDisplayForm() =
        runTest {
            // The key is 64 hex characters: 16 + 32 + 16.
            val user = User("0123456789abcdef" + "0".repeat(32) + "fedcba9876543210")
            // The fallback is the key's first eight and last eight characters joined by an
            // ellipsis.
            val key = "01234567…76543210"
            // The first update yields "Alice" rather than "alice", so the display name wins over
            // the name when both are present.
            assertEquals(listOf("Alice", "bob", key, key), collect<String> { UserNameCollector(it, user) })
        }
}
