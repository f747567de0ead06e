/*
 * Keeps cache entries on disk in an LruCache, hashing each key to a SHA-256 hex string, so any key
 * maps to a fixed-length entry name. The wrappers expose entry files 0 and 1 as the metadata and
 * data paths. A snapshot can open an editor, and committing an editor yields a fresh snapshot.
 */
package cache

import kotlinx.coroutines.CoroutineDispatcher
import okio.ByteString.Companion.encodeUtf8
import okio.FileSystem
import okio.Path

/**
 * A [DiskCache] backed by a file system and using an [LruCache] to store the cache entries.
 */
internal class RealDiskCache(
    val maxSize: Long,
    val directory: Path,
    override val fileSystem: FileSystem,
    dispatcher: CoroutineDispatcher,
) : DiskCache {

    private val lruCache = LruCache(fileSystem, directory, dispatcher, maxSize, 1, 2)

  private fun hashKey(key: String): String {
        return key.encodeUtf8().sha256().hex()
    }

    override fun openSnapshot(key: String): DiskCache.Snapshot? {
        return lruCache[hashKey(key)]?.let(::SnapshotWrapper)
    }

    override fun edit(key: String): DiskCache.Editor? {
        return lruCache.edit(hashKey(key))?.let(::EditorWrapper)
    }

    private class SnapshotWrapper(
        val snapshot: LruCache.Snapshot,
    ) : DiskCache.Snapshot {
        override val metadata: Path get() = snapshot.file(0)
        override val data: Path get() = snapshot.file(1)
        override fun openEditor() = snapshot.edit()?.let(::EditorWrapper)
        override fun close() = snapshot.close()
    }

    private class EditorWrapper(
        val editor: LruCache.Editor,
    ) : DiskCache.Editor {
        override val metadata: Path get() = editor.file(0)
        override val data: Path get() = editor.file(1)
        /**
         * Commits the edit and wraps the returned snapshot; if commitAndGet gives null, the result
         * is null.
         */
        override fun openSnapshot() = editor.commitAndGet()?.let(::SnapshotWrapper)
        override fun close() = editor.close()
    }


    companion object
}
