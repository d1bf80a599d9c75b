/*
 * Return the text of a list's first message or "", and its title or null.
 */
package app.retry

import app.net.Message

internal fun List<Message>.firstMessageOrEmpty() =
        firstOrNull()?.text ?: ""

internal fun List<Message>.firstMessageOrNull() =
        firstOrNull()?.title
