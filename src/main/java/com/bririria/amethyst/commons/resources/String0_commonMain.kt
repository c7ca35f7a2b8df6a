/*
 * Declares string resource handles for Compose Multiplatform resources. Each handle is built
 * lazily and points at one byte range inside a single values/strings.commonMain.cvr file under the
 * MD prefix. Every property is an extension on Res.string, so callers reach a handle as
 * Res.string.name and pass it to the library's string lookup, which reads that range from the
 * file. The registration function at the end reads all of these properties and stores them in a
 * map the caller supplies, keyed by plain name. Lookups by string name then reach the same handles
 * that typed access returns.
 */
package com.bririria.amethyst.commons.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * Path prefix shared by every ResourceItem below. It ends in a slash so that
 * "${MD}values/strings.commonMain.cvr" joins into one path, and changing it moves all 41 entries
 * at once.
 */
private const val MD: String = "composeResources/com.bririria.amethyst.commons.resources/"

/**
 * The lazy delegate builds the StringResource on first read and returns that same instance
 * afterwards. Kotlin's default lazy is synchronized, so concurrent first reads still produce one
 * object.
 */
public val Res.string.accessibility_navigate: StringResource by lazy {
      // The first argument is the id, which is the name prefixed with "string:". The second is the
      // bare name, which the registration map also uses as its key. The single ResourceItem has an
      // empty qualifier set, so it is the only variant and is used whatever the locale or other
      // qualifiers.
      StringResource("string:accessibility_navigate", "accessibility_navigate", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 10, 42),
      ))
    }

public val Res.string.accessibility_user_avatar: StringResource by lazy {
      StringResource("string:accessibility_user_avatar", "accessibility_user_avatar", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 53, 49),
      ))
    }

/**
 * The two numbers are the byte offset and length inside the .cvr file. 103 + 29 = 132 is the first
 * byte after this slice, and action_copy starts one byte later at 133. A changed offset or length
 * reads a different slice of the same file.
 */
public val Res.string.action_cancel: StringResource by lazy {
      StringResource("string:action_cancel", "action_cancel", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 103, 29),
      ))
    }

public val Res.string.action_copy: StringResource by lazy {
      StringResource("string:action_copy", "action_copy", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 133, 27),
      ))
    }

public val Res.string.action_delete: StringResource by lazy {
      StringResource("string:action_delete", "action_delete", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 161, 29),
      ))
    }

/**
 * This is the shortest slice in the set, 21 bytes at offset 191.
 */
public val Res.string.action_ok: StringResource by lazy {
      StringResource("string:action_ok", "action_ok", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 191, 21),
      ))
    }

public val Res.string.action_paste: StringResource by lazy {
      StringResource("string:action_paste", "action_paste", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 213, 28),
      ))
    }

public val Res.string.action_refresh: StringResource by lazy {
      StringResource("string:action_refresh", "action_refresh", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 242, 34),
      ))
    }

public val Res.string.action_save: StringResource by lazy {
      StringResource("string:action_save", "action_save", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 277, 27),
      ))
    }

public val Res.string.action_share: StringResource by lazy {
      StringResource("string:action_share", "action_share", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 305, 28),
      ))
    }

public val Res.string.action_try_again: StringResource by lazy {
      StringResource("string:action_try_again", "action_try_again", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 334, 36),
      ))
    }

/**
 * error_generic runs from 371 for 69 bytes, ending before 440, and error_invalid_key begins at
 * 441. Lengths differ from entry to entry, so each item carries its own size rather than relying
 * on a fixed stride.
 */
public val Res.string.error_generic: StringResource by lazy {
      StringResource("string:error_generic", "error_generic", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 371, 69),
      ))
    }

public val Res.string.error_invalid_key: StringResource by lazy {
      StringResource("string:error_invalid_key", "error_invalid_key", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 441, 89),
      ))
    }

public val Res.string.error_loading_feed: StringResource by lazy {
      StringResource("string:error_loading_feed", "error_loading_feed", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 531, 58),
      ))
    }

public val Res.string.error_network: StringResource by lazy {
      StringResource("string:error_network", "error_network", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 590, 81),
      ))
    }

public val Res.string.feed_empty: StringResource by lazy {
      StringResource("string:feed_empty", "feed_empty", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 672, 38),
      ))
    }

public val Res.string.login_button: StringResource by lazy {
      StringResource("string:login_button", "login_button", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 711, 28),
      ))
    }

/**
 * At 123 bytes this is the second-longest slice here. Only new_key_warning_message, at 207, is
 * larger.
 */
public val Res.string.login_card_subtitle: StringResource by lazy {
      StringResource("string:login_card_subtitle", "login_card_subtitle", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 740, 123),
      ))
    }

public val Res.string.login_card_title: StringResource by lazy {
      StringResource("string:login_card_title", "login_card_title", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 864, 60),
      ))
    }

public val Res.string.login_generate_button: StringResource by lazy {
      StringResource("string:login_generate_button", "login_generate_button", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 925, 45),
      ))
    }

public val Res.string.login_generate_new: StringResource by lazy {
      StringResource("string:login_generate_new", "login_generate_new", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 971, 50),
      ))
    }

public val Res.string.login_hide_key: StringResource by lazy {
      StringResource("string:login_hide_key", "login_hide_key", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1022, 34),
      ))
    }

public val Res.string.login_key_hint: StringResource by lazy {
      StringResource("string:login_key_hint", "login_key_hint", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1057, 90),
      ))
    }

public val Res.string.login_key_label: StringResource by lazy {
      StringResource("string:login_key_label", "login_key_label", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1148, 55),
      ))
    }

public val Res.string.login_key_placeholder: StringResource by lazy {
      StringResource("string:login_key_placeholder", "login_key_placeholder", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1204, 77),
      ))
    }

public val Res.string.login_show_key: StringResource by lazy {
      StringResource("string:login_show_key", "login_show_key", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1282, 34),
      ))
    }

/**
 * Declaration order is alphabetical, but file order is not. login_show_key ends at 1282 + 34 =
 * 1316, login_subtitle_desktop occupies 1317 up to 1383, and login_subtitle only starts at 1384.
 * Offsets must therefore be kept per entry and cannot be recomputed from the order of these
 * properties.
 */
public val Res.string.login_subtitle: StringResource by lazy {
      StringResource("string:login_subtitle", "login_subtitle", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1384, 62),
      ))
    }

/**
 * Its offset of 1317 is lower than login_subtitle's 1384 even though it is declared after it. Each
 * handle resolves on its own, so declaration order has no effect on lookup.
 */
public val Res.string.login_subtitle_desktop: StringResource by lazy {
      StringResource("string:login_subtitle_desktop", "login_subtitle_desktop", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1317, 66),
      ))
    }

public val Res.string.login_title: StringResource by lazy {
      StringResource("string:login_title", "login_title", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1447, 47),
      ))
    }

public val Res.string.login_with_key: StringResource by lazy {
      StringResource("string:login_with_key", "login_with_key", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1495, 42),
      ))
    }

public val Res.string.new_key_continue_button: StringResource by lazy {
      StringResource("string:new_key_continue_button", "new_key_continue_button", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1538, 71),
      ))
    }

public val Res.string.new_key_public_label: StringResource by lazy {
      StringResource("string:new_key_public_label", "new_key_public_label", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1610, 60),
      ))
    }

public val Res.string.new_key_secret_label: StringResource by lazy {
      StringResource("string:new_key_secret_label", "new_key_secret_label", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1671, 72),
      ))
    }

/**
 * This is the longest slice at 207 bytes. 1744 + 207 = 1951 is the first byte after it, and
 * new_key_warning_title starts one byte later at 1952, keeping the same gap.
 */
public val Res.string.new_key_warning_message: StringResource by lazy {
      StringResource("string:new_key_warning_message", "new_key_warning_message", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1744, 207),
      ))
    }

public val Res.string.new_key_warning_title: StringResource by lazy {
      StringResource("string:new_key_warning_title", "new_key_warning_title", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1952, 65),
      ))
    }

public val Res.string.screen_messages_description: StringResource by lazy {
      StringResource("string:screen_messages_description", "screen_messages_description", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2018, 99),
      ))
    }

public val Res.string.screen_messages_title: StringResource by lazy {
      StringResource("string:screen_messages_title", "screen_messages_title", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2118, 41),
      ))
    }

public val Res.string.screen_notifications_description: StringResource by lazy {
      StringResource("string:screen_notifications_description", "screen_notifications_description", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2160, 108),
      ))
    }

public val Res.string.screen_notifications_title: StringResource by lazy {
      StringResource("string:screen_notifications_title", "screen_notifications_title", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2269, 54),
      ))
    }

public val Res.string.screen_search_description: StringResource by lazy {
      StringResource("string:screen_search_description", "screen_search_description", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2324, 85),
      ))
    }

/**
 * This is the last slice in the file: 2410 + 35 = 2445 is the highest end of any entry in this
 * set.
 */
public val Res.string.screen_search_title: StringResource by lazy {
      StringResource("string:screen_search_title", "screen_search_title", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2410, 35),
      ))
    }

/**
 * Fills the given map with all 41 handles, keyed by the same bare names used as each
 * StringResource's second argument. Reading each property runs its lazy initializer, so one call
 * builds every handle in this set. Assignment replaces any value already stored under a key. A
 * second call leaves the map as it was, because each property returns the same instance. The
 * InternalResourceApi annotation requires callers to opt in.
 */
@InternalResourceApi
internal fun _collectCommonMainString0Resources(map: MutableMap<String, StringResource>) {
  // Each key must match the property's name string exactly. A differing key would register the
  // handle under a name that lookups by the real name never find.
  map["accessibility_navigate"] = Res.string.accessibility_navigate
  map["accessibility_user_avatar"] = Res.string.accessibility_user_avatar
  map["action_cancel"] = Res.string.action_cancel
  map["action_copy"] = Res.string.action_copy
  map["action_delete"] = Res.string.action_delete
  map["action_ok"] = Res.string.action_ok
  map["action_paste"] = Res.string.action_paste
  map["action_refresh"] = Res.string.action_refresh
  map["action_save"] = Res.string.action_save
  map["action_share"] = Res.string.action_share
  map["action_try_again"] = Res.string.action_try_again
  map["error_generic"] = Res.string.error_generic
  map["error_invalid_key"] = Res.string.error_invalid_key
  map["error_loading_feed"] = Res.string.error_loading_feed
  map["error_network"] = Res.string.error_network
  map["feed_empty"] = Res.string.feed_empty
  map["login_button"] = Res.string.login_button
  map["login_card_subtitle"] = Res.string.login_card_subtitle
  map["login_card_title"] = Res.string.login_card_title
  map["login_generate_button"] = Res.string.login_generate_button
  map["login_generate_new"] = Res.string.login_generate_new
  map["login_hide_key"] = Res.string.login_hide_key
  map["login_key_hint"] = Res.string.login_key_hint
  map["login_key_label"] = Res.string.login_key_label
  map["login_key_placeholder"] = Res.string.login_key_placeholder
  map["login_show_key"] = Res.string.login_show_key
  map["login_subtitle"] = Res.string.login_subtitle
  map["login_subtitle_desktop"] = Res.string.login_subtitle_desktop
  map["login_title"] = Res.string.login_title
  map["login_with_key"] = Res.string.login_with_key
  map["new_key_continue_button"] = Res.string.new_key_continue_button
  map["new_key_public_label"] = Res.string.new_key_public_label
  map["new_key_secret_label"] = Res.string.new_key_secret_label
  map["new_key_warning_message"] = Res.string.new_key_warning_message
  map["new_key_warning_title"] = Res.string.new_key_warning_title
  map["screen_messages_description"] = Res.string.screen_messages_description
  map["screen_messages_title"] = Res.string.screen_messages_title
  map["screen_notifications_description"] = Res.string.screen_notifications_description
  map["screen_notifications_title"] = Res.string.screen_notifications_title
  map["screen_search_description"] = Res.string.screen_search_description
  // Entries are inserted in alphabetical order. That order is kept only if the caller passes a map
  // that preserves insertion order, such as LinkedHashMap.
  map["screen_search_title"] = Res.string.screen_search_title
}
