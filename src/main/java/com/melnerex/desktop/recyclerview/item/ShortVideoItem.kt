/*
 * Binds one row of a short-video pager list and handles the actions on it: download, collect, set
 * as ringtone, set as wallpaper and report. bindData stores the holder, the progress bar and the
 * row's ShortVideoRowBean in fields, then wires each clickable view id to a callback; the
 * callbacks read those fields later, so they act on the row bound last. Download and ringtone
 * share one on-screen progress bar, and checkMutual refuses a new action while it is visible. The
 * collect state lives in the local database's shortVideo table, read when binding and toggled on
 * click, while reports go through the remote API.
 */
package com.melnerex.desktop.recyclerview.item

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.melnerex.client2.infrastructure.retrofitclient.CommonRetrofitClient
import com.melnerex.client2.models.req.InformAdultLimitReq
import com.melnerex.client2.models.rsp.ShortVideoRowBean
import com.melnerex.desktop.R
import com.melnerex.desktop.app.AppDataBase
import com.melnerex.desktop.data.GlobalSetting
import com.melnerex.desktop.data.db.shortvideo.ShortVideo
import com.melnerex.desktop.service.VideoWallpaper
import com.melnerex.universal.aspect.annotations.Debounce
import com.melnerex.universal.bus.LiveEventBus
import com.melnerex.universal.cache.PreloadManager
import com.melnerex.universal.extentions.Log
import com.melnerex.universal.extentions.observeIO
import com.melnerex.client2.infrastructure.setMD5
import com.melnerex.universal.extentions.subscribeIO
import com.melnerex.universal.extentions.toast
import com.melnerex.universal.manager.ActivityStackManager
import com.melnerex.universal.net.Downloader
import com.melnerex.universal.recyclerview.holder.CommonViewHolder
import com.melnerex.universal.recyclerview.item.base.BaseItem
import com.melnerex.universal.widget.component.TikTokView
import com.melnerex.universal.widget.progressbar.ProgressBarView

import io.reactivex.Observable
import java.io.File

class ShortVideoItem : BaseItem {

    /**
     * Bound references to this instance's methods, keyed by view id; bindListener turns every
     * entry into a click listener, so a new action needs only an entry here and a matching view in
     * item_short_video.
     */
    private val idToClickCallbackMaps =
        mapOf(
            R.id.ll_download to this::download,
            R.id.ll_collect to this::setCollected,
            R.id.ll_set_call to this::setCall,
            R.id.ll_set_wallpaper to this::setWallpaper,
            R.id.tv_interactive_advertising to this::interactiveAdvertising,
            R.id.ll_inform to this::inform,
        )

    /**
     * Returns true, after telling the user to retry later, while the progress bar is shown,
     * meaning a transfer started by download or setCall is still running; callers return at once
     * so a second action does not start while the bar is in use.
     */
    private fun checkMutual(): Boolean {
        if (progressBarView?.visibility == View.VISIBLE) {
            toast("稍后再试")
            return true
        }
        return false
    }

    private fun download() {
        if (checkMutual()) return
        val item = this
        if (item is ShortVideoItem) {
            val url = item.shortVideoRowBean!!.url
            val wallPaperPath = VideoWallpaper.checkExists(url)
            // checkExists gives null or an http address when there is no local copy; then the file
            // is fetched into "/wallpaper" under the MD5 of the url plus .mp4, with the bar
            // showing progress and hidden again on success or failure.
            if (wallPaperPath == null || wallPaperPath.startsWith("http")) {
                // 不存在
                progressBarView!!.visibility = View.VISIBLE
                Downloader.getInstance()
                    .download(
                        url, "/wallpaper", url.setMD5() + ".mp4",
                        object : Downloader.OnDownloadListener {
                            override fun onDownloadSuccess() {
                                progressBarView!!.visibility = View.INVISIBLE
                                toast("下载成功")
                            }

                            override fun onDownloading(progress: Int) {
                                progressBarView!!.progress = progress
                            }

                            override fun onDownloadFailed(ex: Exception) {
                                progressBarView!!.visibility = View.INVISIBLE
                                toast("下载失败")
                                Log.loge(ex)
                            }
                        })
            } else {
                // A local copy exists; if it sits somewhere other than the path VideoWallpaper
                // derives for this url, it is copied there and the callback's boolean picks the
                // toast, while matching paths need only a toast.
                val newFileAbsolutePath = VideoWallpaper.getUrlAbsoluteFilePath(url)
                if (wallPaperPath != newFileAbsolutePath) {
                    VideoWallpaper.copyFile(wallPaperPath, newFileAbsolutePath, {
                        if (it) {
                            toast("下载成功")
                        } else {
                            toast("下载失败")
                        }
                    })
                } else {
                    // 移动没必要
                    toast("已在本地")
                }
            }
        }
    }

    private fun setWallpaper() {
        if (checkMutual()) return
        // Returns when no row has been bound yet; the wallpaper work and its use of the progress
        // bar are left to VideoWallpaper.setWallPaper.
        this.shortVideoRowBean ?: return
        val url = this.shortVideoRowBean!!.url
        VideoWallpaper.setWallPaper(url, ActivityStackManager.getApplication(), progressBarView!!)
    }

    /**
     * Sets the video's sound as the phone's ringtone, from the local copy (downloaded first when
     * there is none). The platform lets an app change the ringtone only with the "modify system
     * settings" permission, which the user grants on the settings screen opened here.
     */
    private fun setCall() {
        if (checkMutual()) return
        val url = this.shortVideoRowBean?.url ?: return
        val context = ActivityStackManager.getApplication()
        // Below Android 6 this permission is granted at install, so the check runs only from M on;
        // without it the user is sent to this app's settings page and must tap the action again
        // afterwards.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(context)) {
            toast("请允许修改系统设置后再试")
            context.startActivity(
                Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + context.packageName))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
            return
        }
        // Same local-copy test as download: a non-null path that does not start with http is used
        // directly.
        val path = VideoWallpaper.checkExists(url)
        if (path != null && !path.startsWith("http")) {
            setRingtone(context, path)
            return
        }
        progressBarView!!.visibility = View.VISIBLE
        Downloader.getInstance()
            .download(
                url, "/wallpaper", url.setMD5() + ".mp4",
                object : Downloader.OnDownloadListener {
                    override fun onDownloadSuccess() {
                        progressBarView!!.visibility = View.INVISIBLE
                        // After the download the file is taken from the path VideoWallpaper
                        // derives for the url, not from anything the downloader returns.
                        setRingtone(context, VideoWallpaper.getUrlAbsoluteFilePath(url))
                    }

                    override fun onDownloading(progress: Int) {
                        progressBarView!!.progress = progress
                    }

                    override fun onDownloadFailed(ex: Exception) {
                        progressBarView!!.visibility = View.INVISIBLE
                        toast("设置失败，请稍后重试！")
                        Log.loge(ex)
                    }
                })
    }

    /** Adds the video file to the media store's ringtones and makes it the default ringtone. */
    private fun setRingtone(context: Context, path: String) {
        val resolver = context.contentResolver
        // The entry is declared audio/mp4 so it can be registered in the audio collection even
        // though the file is an .mp4 video; the title is null when no row is bound.
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.TITLE, shortVideoRowBean?.title)
            put(MediaStore.MediaColumns.DISPLAY_NAME, File(path).name)
            put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp4")
            put(MediaStore.Audio.AudioColumns.IS_RINGTONE, true)
        }
        // Any failure inside, such as a rejected insert or a null output stream, is logged and
        // turns into a null uri, which ends in the failure toast below.
        val uri = try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Since Android 10 the media store keeps the file itself, under Ringtones.
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_RINGTONES)
                resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values)?.also { uri ->
                    resolver.openOutputStream(uri)!!.use { out -> File(path).inputStream().use { it.copyTo(out) } }
                }
            } else {
                // Before Android 10 the row only points at the existing file through DATA, and
                // getContentUriForPath chooses the internal or external audio table from where the
                // path lies.
                values.put(MediaStore.MediaColumns.DATA, path)
                resolver.insert(MediaStore.Audio.Media.getContentUriForPath(path)!!, values)
            }
        } catch (e: Exception) {
            Log.loge(e)
            null
        }
        if (uri == null) {
            toast("设置失败，请稍后重试！")
            return
        }
        // Changing the default ringtone relies on the write-settings permission checked in
        // setCall.
        RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, uri)
        toast("设置成功")
    }

    /**
     * Toggles the favourite by video id: a stored row marked collected gets its flag cleared in
     * place (the row is kept) and the icon and label switch back; otherwise the icon and label
     * switch and a ShortVideo copied from the bean is inserted with show and collection both true.
     * Needs a bound row.
     */
    private fun setCollected() {
        val shortVideo = AppDataBase.getInstance().shortVideoDao.select(shortVideoRowBean!!.id)
        if (shortVideo != null && shortVideo.isCollection) {
            holder?.getView<ImageView>(com.yshx.wukong.R.id.iv_collect)?.setImageResource(R.drawable.icon_no_favorite)
            holder?.getView<TextView>(com.yshx.wukong.R.id.tv_collect)?.text = "收藏"
            AppDataBase.getInstance()
                .shortVideoDao
                .updateIsCollection(false, shortVideoRowBean!!.id)
        } else {
            holder?.getView<ImageView>(com.yshx.wukong.R.id.iv_collect)?.setImageResource(R.drawable.icon_my_favorite)
            holder?.getView<TextView>(com.yshx.wukong.R.id.tv_collect)?.text = "已收藏"
            val video = ShortVideo()
            video.setId(shortVideoRowBean!!.id)
            video.setTitle(shortVideoRowBean!!.title)
            video.setCoverImg(shortVideoRowBean!!.coverImg)
            video.setUrl(shortVideoRowBean!!.url)
            video.setHeight(shortVideoRowBean!!.height)
            video.setWidth(shortVideoRowBean!!.width)
            video.setBitRate(shortVideoRowBean!!.bitRate)
            video.setDuration(shortVideoRowBean!!.duration)
            video.setCapacity(shortVideoRowBean!!.capacity)
            video.setIsShow(true)
            video.setIsCollection(true)
            AppDataBase.getInstance()
                .shortVideoDao
                .insertShortVideos(video)
        }
    }

    private fun interactiveAdvertising() {

    }

    /**
     * Reports the video through informAdultLimit. Errors are logged and replaced by false, so a
     * failed request shows the failure toast instead of ending the stream with an error; on
     * success the report button is hidden, as bindVideo does for videos already limited.
     */
    @Debounce(800)
    private fun inform() {
        val shortVideoRowBean = this.shortVideoRowBean ?: return
        CommonRetrofitClient.getInstance()
            .api.informAdultLimit(InformAdultLimitReq(shortVideoRowBean.id))
            .observeIO()
            .doOnError { Log.loge(it) }
            .onErrorResumeNext(Observable.just(false))
            .subscribeIO()
            .subscribe({ t ->
                           if (t) {
                               toast("举报成功！")
                               holder?.getView<View>(R.id.ll_inform)
                                   ?.visibility = View.GONE
                           } else {
                               toast("举报失败！")
                           }
                       }) { Log.loge(it) }
    }


    /**
     * Adapter id: a bean's own id, so a bean with id 42 gives 42; any other data falls back to its
     * hashCode, which is 0 for null.
     */
    override fun getId(data: Any?): Long {
        if (data is ShortVideoRowBean) return data.id
        return data.hashCode().toLong()
    }

    /**
     * Set in bindVideo only when the layout holds the v_tik_tok view; every click callback reads
     * the row from here.
     */
    var shortVideoRowBean: ShortVideoRowBean? = null

    override fun layout(position: Int, data: Any?, source: List<BaseItem>) =
        R.layout.item_short_video

    /**
     * Kept from the last bindData so click callbacks can update this row's views and show download
     * progress.
     */
    var holder: CommonViewHolder? = null
    var progressBarView: ProgressBarView? = null

    override fun bindData(
        adapter: RecyclerView.Adapter<*>,
        holder: CommonViewHolder,
        data: Any?,
        position: Int,
        source: List<BaseItem>,
        payloads: List<Any>,
    ) {
        // Null data returns before anything is stored, leaving the holder and bar fields from the
        // previous bind.
        data ?: return
        this.holder = holder
        this.holder!!.itemView.isClickable = true

        progressBarView = holder.getView(R.id.round_progressbar)

        if (data is ShortVideoRowBean) {
            bindData(holder, data, position)
        }
    }

    private fun bindData(holder: CommonViewHolder,
                         shortVideoRowBean: ShortVideoRowBean, position: Int) {
        // Order matters: listeners first, then bindVideo, which sets shortVideoRowBean for the
        // callbacks, then the collect state read from the database.
        holder.setTag("short_video_row_bean", shortVideoRowBean)
        bindListener(holder, shortVideoRowBean, position)
        bindVideo(holder, shortVideoRowBean, position)
        bindCollected(holder, shortVideoRowBean)
    }

    private fun bindListener(holder: CommonViewHolder,
                             shortVideoRowBean: ShortVideoRowBean, position: Int) {

        idToClickCallbackMaps.forEach { (id, callback) ->
            holder.getView<View>(id)?.setOnClickListener { callback() }
        }
    }

    private fun bindVideo(holder: CommonViewHolder,
                          shortVideoRowBean: ShortVideoRowBean, position: Int) {

        holder.getView<TextView>(R.id.tv_video_title)?.text = shortVideoRowBean.title

        // Queues the video for preloading, passing the row position along with the url.
        PreloadManager.getInstance(holder.itemView.context)
            .addPreloadTask(shortVideoRowBean.url, position)
        holder.getView<TikTokView>(R.id.v_tik_tok)?.let {
            this.shortVideoRowBean = shortVideoRowBean
            it.findViewById<ImageView>(R.id.iv_thumb)?.let { thumb ->
                Glide.with(thumb.context)
                    .load(shortVideoRowBean.coverImg)
                    .apply(getOptions()).into(thumb)
            }

            // The first row posts play_current_video once the list has laid it out, so the page
            // under the snap helper is found and starts playing.
            if (position == 0) {
                holder.itemView.post {
                    LiveEventBus.get().with("play_current_video", Boolean::class.javaObjectType).post(true)
                }
            }
        }

        holder.getView<View>(R.id.ll_inform)?.let {
            // The report button shows only for users whose global setting marks them as informer
            // and for videos not yet adult-limited; GlobalSetting.bean must be loaded before any
            // row binds.
            if (GlobalSetting.bean!!.isInformer && !shortVideoRowBean.isAdultLimit) {
                it.visibility = View.VISIBLE
            } else {
                // 不是举报员，或者视频已被举报
                it.visibility = View.GONE
            }
        }
    }

    /**
     * Cover thumbnails are center-cropped and shown without a fade-in.
     */
    private fun getOptions(): RequestOptions {
        return RequestOptions()
            .centerCrop()
            .dontAnimate()
    }

    companion object {
        /**
         * Kept in the companion so it needs only a holder and a bean; a missing database row and a
         * row not marked collected both fall through to the not-collected icon and label, which
         * the early return skips.
         */
        fun bindCollected(holder: CommonViewHolder,
                          data: ShortVideoRowBean) {

            AppDataBase.getInstance()
                .shortVideoDao
                .select(data.id)?.let {
                    if (it.isCollection) {
                        holder.getView<ImageView>(com.yshx.wukong.R.id.iv_collect)
                            ?.setImageResource(R.drawable.icon_my_favorite)
                        holder.getView<TextView>(com.yshx.wukong.R.id.tv_collect)?.text = "已收藏"
                        return
                    }
                }

            holder.getView<ImageView>(com.yshx.wukong.R.id.iv_collect)
                ?.setImageResource(R.drawable.icon_no_favorite)
            holder.getView<TextView>(com.yshx.wukong.R.id.tv_collect)?.text = "收藏"
        }
    }


}
