/*
 * Stand-in for AndroidVideoCache's HttpProxyCacheServer (com.danikula.videocache), which no
 * registry serves: it holds the cache folder and the way cached files are named.
 * Plainest working form: the callers in the build only ask whether a URL is cached and for the
 * URL to play, so there is no local HTTP proxy. As in the library, a cached URL gives the
 * file:// URI of its cache file; an uncached one is given back as it is (the library's answer
 * when its proxy is not reachable), and files reach the cache folder through the app's own
 * downloads, which use the same names.
 */
package com.danikula.videocache

import android.content.Context
import android.net.Uri
import java.io.File

fun interface FileNameGenerator {
    fun generate(url: String): String
}

class HttpProxyCacheServer private constructor(
    val cacheRoot: File,
    val fileNameGenerator: FileNameGenerator
) {
    private fun cacheFile(url: String) = File(cacheRoot, fileNameGenerator.generate(url))

    fun isCached(url: String): Boolean = cacheFile(url).exists()

    fun getProxyUrl(url: String): String =
        if (isCached(url)) Uri.fromFile(cacheFile(url)).toString() else url

    class Builder(context: Context) {
        private var cacheRoot = File(context.applicationContext.cacheDir, "video-cache")
        /**
         * Default names here are url.hashCode(); the library names cache files by the URL's MD5
         * and extension.
         */
        private var fileNameGenerator = FileNameGenerator { url -> url.hashCode().toString() }

        fun cacheDirectory(file: File?) = apply { if (file != null) cacheRoot = file }

        fun fileNameGenerator(generator: FileNameGenerator) = apply { fileNameGenerator = generator }

        fun build() = HttpProxyCacheServer(cacheRoot, fileNameGenerator)
    }
}
