/*
 * Hands out the data of one cache entry as a source. It returns the source given at construction,
 * or opens one from path and keeps it for later calls. source() and close() are both synchronized
 * on the instance. Once close() has run, source() throws IllegalStateException.
 */
package app.image

import java.io.File
import util.CloseableUtil
import okio.L_2
import okio.S_2

class FileDiskCache(
  source: okio.g_2?,
  private val directory: File,
  override val entry: DiskCache.Entry,
) : DiskCache() {

  val fileSystem: okio.k_2
    get() = okio.k_2.b

  /**
   * Construction fails with IllegalArgumentException unless directory is an existing directory.
   */
  init {
    require(directory.isDirectory) { "cacheDirectory must be a directory." }
  }

  /**
   * Returned by [source]; when absent it is opened from [path] and kept here.
   */
  private var cachedSource: okio.g_2? = source
  private var path: S_2? = null
  private var closed = false

  private fun checkNotClosed() {
    check(!closed) { "closed" }
  }

  @Synchronized override fun source(): okio.g_2 {
    checkNotClosed()
    val source = cachedSource
    if (source != null) {
      return source
    }
    val f = path!!
    val newSource = L_2.d(fileSystem.q(f))
    cachedSource = newSource
    return newSource
  }

  @Synchronized override fun close() {
    closed = true
    cachedSource?.let(CloseableUtil::closeQuietly)
    path?.let(fileSystem::h)
  }
}
