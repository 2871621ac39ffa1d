/*
 * Keeps a local cache of short videos: lists fetched through ShortVideoModel are downloaded into
 * the "/wallpaper" cache directory as MD5-of-URL .mp4 files and recorded in shortVideoDao.
 * getShortVideoCachedData hands out up to five stored rows that are neither shown nor already
 * handed out. It parks them in onPlayQueue until a caller removes them, so the same video is not
 * returned twice. The database and files are kept in step: syncData drops rows whose file is gone,
 * and clearIsShowCachedData deletes shown rows together with their files.
 */
package com.melnerex.desktop.other

import android.annotation.SuppressLint
import com.melnerex.client2.models.rsp.ShortVideoRowBean
import com.melnerex.desktop.app.AppDataBase
import com.melnerex.desktop.data.db.shortvideo.ShortVideo
import com.melnerex.desktop.mvp.model.ShortVideoModel
import com.melnerex.universal.extentions.loge
import com.melnerex.universal.extentions.observeIO
import com.melnerex.universal.extentions.post
import com.melnerex.universal.extentions.runOnBackground
import com.melnerex.client2.infrastructure.setMD5
import com.melnerex.universal.extentions.subscribeIO
import com.melnerex.universal.extentions.toObservable
import com.melnerex.universal.net.Downloader
import java.io.File
import java.util.concurrent.atomic.AtomicInteger

/**
 * Description:视频缓存管理
 */
object ShortVideoCacheManager {

    /**
     * Upper bound on rows returned by one getShortVideoCachedData call.
     */
    private const val maxEveryTimeGet = 5

    /**
     * The check uses >, so a batch still starts at exactly five in flight, and the counter can go
     * higher because a batch adds its whole list size.
     */
    private const val maxConcurrentDownloadCount = 5

    /**
     * checkLimitDownload refuses new batches once more than ten eligible rows are stored.
     */
    private const val maxLocalDownloadCount = 10

    private val model = ShortVideoModel()

    /**
     * Raised by the full list size before a batch and lowered once per item in downloadSync,
     * whether the download succeeded or failed.
     */
    private val downloadingCount = AtomicInteger(0)

    /**
     * Rows already handed out; getNotShowNotInPlayQueue matches them by id, while
     * removeFromPlayQueue relies on bean equality.
     */
    private val onPlayQueue = arrayListOf<ShortVideoRowBean>()

    private fun downloadingGetAndAdd(value: Int) {
        downloadingCount.getAndAdd(value)
    }

    private fun downloadingCountDecrement() {
        downloadingCount.decrementAndGet()
    }

    private fun getDownloadingCount(): Int {
        return downloadingCount.get()
    }

    /**
     * 同步数据库和本地文件
     */
    private fun syncData() {
        post {
            // A row whose file is missing is deleted, so getShortVideoCachedData never returns a
            // video with no local file.
            AppDataBase.getInstance().shortVideoDao.selectAll().forEach { entity ->
                if (!existFile(entity.url)) {
                    AppDataBase.getInstance().shortVideoDao.delete(entity.id)
                }
            }
        }
    }

    @Synchronized
    @SuppressLint("CheckResult")
    fun preload() {
        syncData()
        // Any stored row counted with the false flag, the same flag used for unshown rows
        // elsewhere, skips the fetch.
        if (AppDataBase.getInstance().shortVideoDao.selectCount(false) > 0) {
            return
        }
        // The third argument is random in 0..100 inclusive; on error the list becomes empty, so
        // pullNewDownload adds zero and downloads nothing.
        model
            .getOptimization(1, 3, (0..100).random())
            .observeIO()
            .doOnError {
                loge(it)
            }.onErrorResumeNext(arrayListOf<ShortVideoRowBean>().toObservable())
            .subscribeIO()
            .subscribe({ list ->
                pullNewDownload(list) {
                }
            }, {
                loge(it)
            })
    }

    fun removeFromPlayQueue(bean: ShortVideoRowBean) {
        onPlayQueue.remove(bean)
    }


    fun removeFromPlayQueue(beans: ArrayList<ShortVideoRowBean>) {
        onPlayQueue.removeAll(beans)
    }

    /**
     * 清空已展示的缓存数据
     */
    fun clearIsShowCachedData(): Int {
        val deleteData = mutableListOf<ShortVideo>()
        AppDataBase.getInstance().shortVideoDao.selectAll(true).forEach {
            deleteData.add(it)
        }
        // Rows were read first so their URLs are still known for deleting files after the database
        // delete.
        val count = AppDataBase.getInstance().shortVideoDao.deleteAllShow()
        post {
            deleteData.forEach {
                deleteFile(it.url)
            }
        }

        return count
    }

    /**
     * 删除本地文件
     */
    private fun deleteFile(url: String) {
        Downloader.getInstance().getAbsoluteCacheDir("/wallpaper")?.let { cache ->
            val file = File(cache, "${url.setMD5()}.mp4")
            if (file.exists()) file.delete()
        }
    }

    /**
     * 是否存在本地文件
     */
    private fun existFile(url: String): Boolean {
        // Without a cache directory this returns false, which makes syncData delete every row.
        Downloader.getInstance().getAbsoluteCacheDir("/wallpaper")?.let { cache ->
            return File(cache, "${url.setMD5()}.mp4").exists()
        }
        return false
    }

    /**
     *  强制转换取前n个，并加入播放队列，防止重复展示同一个
     */
    fun getShortVideoCachedData(): ArrayList<ShortVideoRowBean> {
        val data = arrayListOf<ShortVideoRowBean>()
        // With eight eligible rows, five are returned and queued, so the next call sees three.
        getNotShowNotInPlayQueue()
            .take(maxEveryTimeGet)
            .forEach { entity ->
                data.add(
                    ShortVideoRowBean(
                        id = entity.id,
                        title = entity.title,
                        coverImg = entity.coverImg,
                        url = entity.url,
                        height = entity.height,
                        width = entity.width,
                        bitRate = entity.bitRate,
                        duration = entity.duration,
                        capacity = entity.capacity
                    )
                )
            }
        onPlayQueue.addAll(data)
        loge("获取到${data.size}个缓存")
        return data
    }

    /**
     * 获取数据并下载
     */
    fun pullNewDownload(list: ArrayList<ShortVideoRowBean>, successCallback: () -> Unit) {
        val curCount = getDownloadingCount()
        if (curCount > maxConcurrentDownloadCount) {
            return
        }
        val isLimit = checkLimitDownload()
        if (isLimit) {
            return
        }
        loge("已拉取下载：${list.size}个")
        runOnBackground {
            // The counter is raised before any download starts, so concurrent callers see the
            // whole batch as in flight.
            downloadingGetAndAdd(list.size)
            list.forEach { downloadSync(it) }
            successCallback()
        }
    }

    /**
     * 同步下载
     */
    fun downloadSync(bean: ShortVideoRowBean) {
        val downloader = Downloader.getInstance()
        val cacheDir = downloader.getAbsoluteCacheDir("/wallpaper")
        if (cacheDir != null) {
            val saveFile = File(cacheDir, "${bean.url.setMD5()}.mp4")
            // An existing file counts as success and is stored without downloading; on failure any
            // partial file is removed.
            if (saveFile.exists() || downloader.downloadSync(bean.url, saveFile)) {
                downloadingCountDecrement()
                insertDBData(bean)
            } else {
                //下载失败
                if (saveFile.exists()) saveFile.delete()
                downloadingCountDecrement()
            }
        }
    }

    /**
     * 下载队列是否超过限制数量,播放队列不算入超出数量
     */
    private fun checkLimitDownload(): Boolean {
        // Rows already in onPlayQueue do not count; with eleven eligible rows this returns true.
        return getNotShowNotInPlayQueue().size > maxLocalDownloadCount
    }

    private fun getNotShowNotInPlayQueue(): List<ShortVideo> {
        return AppDataBase.getInstance().shortVideoDao.selectAll(false).filter {
            // The id list is rebuilt for each stored row, so the filter costs rows times queue
            // size.
            !(onPlayQueue.map { entity -> entity.id }.contains(it.id))
        }
    }

    private fun insertDBData(bean: ShortVideoRowBean) {
        val entity = ShortVideo()
        entity.id = bean.id
        entity.title = bean.title
        entity.coverImg = bean.coverImg
        entity.url = bean.url
        entity.height = bean.height
        entity.width = bean.width
        entity.bitRate = bean.bitRate
        entity.duration = bean.duration
        entity.capacity = bean.capacity
        AppDataBase.getInstance().shortVideoDao.insertShortVideos(entity)
    }

}
