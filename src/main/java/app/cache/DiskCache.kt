/*
 * Stores entries on disk through DiskLruCache, with each entry made of a metadata file at index 0
 * and a data file at index 1. Keys pass through hashKey before they reach the disk cache, and
 * DiskSnapshot and DiskEditor wrap its handles to expose those two files.
 */
package app.cache

import kotlinx.coroutines.CoroutineDispatcher
import we.A_2
import we.h_2
import we.k_2

class DiskCache(
    val maxSize: Long,
    val directory: A_2,
    override val fileSystem: k_2,
    cleanupDispatcher: CoroutineDispatcher,
) : Cache {

    // App version 1, two values per entry: metadata (0) and data (1).
    private val cache = DiskLruCache(
        fileSystem,
        directory,
        cleanupDispatcher,
        maxSize,
        1,
        2,
    )

    /**
     * Both lookups convert keys here, so callers pass raw strings while DiskLruCache only ever
     * sees the converted form.
     */
    private fun String.hashKey(): String {
        return h_2.d.d(this).K().u()
    }

    override fun get(key: String): Cache.Editor? {
        return cache.edit(key.hashKey())?.run(::DiskEditor)
    }

    override fun edit(key: String): Cache.Snapshot? {
        return cache.get(key.hashKey())?.run(::DiskSnapshot)
    }

    private class DiskSnapshot(
        private val snapshot: DiskLruCache.Snapshot,
    ) : Cache.Snapshot {

        override val metadata: A_2 get() = snapshot.file(0)
        override val data: A_2 get() = snapshot.file(1)

        override fun edit(): DiskEditor? = snapshot.edit()?.run(::DiskEditor)

        override fun close() = snapshot.close()
    }

    private class DiskEditor(
        private val editor: DiskLruCache.Editor
    ) : Cache.Editor {

        override val metadata get() = editor.file(0)
        override val data get() = editor.file(1)

        override fun commit() = editor.commit()

        /**
         * Each read of this property commits again through commitAndGet and yields null whenever
         * that call returns null.
         */
        override val snapshot get() = editor.commitAndGet()?.run(::DiskSnapshot)
    }

    companion object
}
