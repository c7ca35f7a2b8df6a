/*
 * Tests the Marmot group actions against an AccountViewModel whose engine knows only group "g"
 * with the account's own key as its member. Adding a member is checked to reset every piece of
 * status and search state, or to report a refusal or a thrown error through status and isError.
 * The member actions are checked to store the chosen member, and copyRelayUrl is checked to put
 * the URL on an in-memory clipboard.
 */
package com.bririria.amethyst.ui.screen.loggedIn.chats.marmotGroup

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ClipEntry
import androidx.compose.ui.platform.Clipboard
import com.bririria.amethyst.commons.marmot.GroupMemberInfo
import com.bririria.amethyst.commons.model.User
import com.bririria.amethyst.ui.note.creators.userSuggestions.UserSuggestionState
import com.bririria.amethyst.ui.screen.loggedIn.AccountViewModel
import com.bririria.quartz.marmot.MlsGroupEngine
import com.bririria.quartz.nip01Core.relay.normalizer.NormalizedRelayUrl
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import java.awt.datatransfer.DataFlavor
import java.awt.datatransfer.Transferable

class MarmotGroupActionsTest {
    private val bob = "b".repeat(64)
    /**
     * Bob is not in group "g", so the first add succeeds and a second add is refused.
     */
    private val account = AccountViewModel("a".repeat(64), MlsGroupEngine(mapOf("g" to setOf("a".repeat(64)))))
    /**
     * Prefilled so the test can see the add clear both the search text and the results.
     */
    private val suggestions = UserSuggestionState().apply { search = "bo"; results = listOf(User(bob)) }
    /**
     * The four states start at values other than their reset values, so every reset shows up in
     * the assertions.
     */
    private val status = mutableStateOf<String?>("earlier")
    private val isError = mutableStateOf(true)
    private val input = mutableStateOf("bo")
    private val isAdding = mutableStateOf(true)

    /**
     * Defaults to the known group "g"; passing another id reaches the thrown-error path.
     */
    private suspend fun add(groupId: String = "g") =
        addMarmotGroupMember(account, groupId, bob, suggestions, "Bob", status, isError, input, isAdding)

    @Test
    fun addingClearsStatusSearchAndSuggestions() =
        runTest {
            add()
            assertNull(status.value)
            assertFalse(isError.value)
            assertEquals("", input.value)
            assertEquals("" to emptyList<User>(), suggestions.search to suggestions.results)
            assertFalse(isAdding.value)
        }

    @Test
    fun aRefusalShowsItsReasonWithoutTheDoubledPrefix() =
        runTest {
            // The first add succeeds; isAdding is set back to true so the second add's reset to
            // false is visible.
            add()
            isAdding.value = true
            add()
            // The refusal reason follows one "Failed to add Bob: " prefix.
            assertEquals("Failed to add Bob: Already a member", status.value)
            assertTrue(isError.value)
            assertFalse(isAdding.value)
        }

    @Test
    fun aThrowShowsItsMessage() =
        runTest {
            // "unknown" is not in the engine, so the error message is shown after the prefix.
            add("unknown")
            assertEquals("Failed to add Bob: Unknown group unknown", status.value)
            assertTrue(isError.value)
            assertFalse(isAdding.value)
        }

    @Test
    fun memberActionsPickTheMemberForTheirDialog() {
        val member = GroupMemberInfo(bob, isAdmin = false)
        // Each action is built from the member and an empty state; calling the result must store
        // that same instance, which assertSame checks.
        listOf(::PromoteMemberAction, ::DemoteMemberAction, ::RemoveMemberAction).forEach { action ->
            val picked = mutableStateOf<GroupMemberInfo?>(null)
            action(member, picked)()
            assertSame(member, picked.value)
        }
    }

    @OptIn(ExperimentalComposeUiApi::class)
    @Test
    fun copyRelayUrlPutsTheUrlOnTheClipboard() =
        runTest {
            // A clipboard that keeps only the last entry set, so the test can read back what
            // copyRelayUrl wrote.
            val clipboard =
                object : Clipboard {
                    var entry: ClipEntry? = null

                    override suspend fun getClipEntry() = entry

                    override suspend fun setClipEntry(clipEntry: ClipEntry?) {
                        entry = clipEntry
                    }
                }
            copyRelayUrl(clipboard, NormalizedRelayUrl("wss://relay.example/"))
            // The entry's native value is read as an AWT Transferable and its string flavor must
            // equal the normalized URL.
            val copied = clipboard.entry!!.nativeClipEntry as Transferable
            assertEquals("wss://relay.example/", copied.getTransferData(DataFlavor.stringFlavor))
        }
}
