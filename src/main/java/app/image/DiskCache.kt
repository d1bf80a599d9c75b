package app.image

import java.io.Closeable

/**
 * A closeable source of data together with its [Entry].
 */
sealed class DiskCache : Closeable {

    /** Get the [Entry] associated with this [DiskCache]. */
    abstract val entry: Entry

    /** Get the [okio.BufferedSource] for this entry. */
    abstract fun source(): okio.BufferedSource

    /* Base type for the metadata attached to a [DiskCache]. */
    abstract class Entry
}
