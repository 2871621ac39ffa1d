/*
 * Plays a local video file as a live wallpaper and supplies the helpers that put that video in
 * place and hand this component to the system. The engine builds a MediaPlayer for each created
 * surface, loops the file at DEFAULT_VIDEO_PATH muted, pauses and resumes it with visibility, and
 * releases it when the surface is destroyed. Sound is switched by broadcasts: setVoiceSilence and
 * setVoiceNormal send them, and each engine's receiver turns them into volume changes. To install
 * a video, setWallPaper copies it onto DEFAULT_VIDEO_PATH, downloading it first when no local copy
 * is found. startService then clears the current wallpaper and opens the system live-wallpaper
 * screen.
 */
package com.melnerex.desktop.service

import android.app.ActivityManager
import android.app.WallpaperManager
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.MediaPlayer
import android.service.wallpaper.WallpaperService
import android.view.SurfaceHolder
import android.view.View

import com.melnerex.client2.infrastructure.RxScheduler
import com.melnerex.desktop.app.MyApplication
import com.melnerex.desktop.data.constant.DEFAULT_VIDEO_PATH
import com.melnerex.universal.extentions.loge
import com.melnerex.client2.infrastructure.setMD5
import com.melnerex.universal.extentions.toast
import com.melnerex.universal.manager.ActivityStackManager
import com.melnerex.universal.net.Downloader
import com.melnerex.universal.widget.progressbar.ProgressBarView

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

/**
 * 视频制作动态壁纸
 */
class VideoWallpaper : WallpaperService() {

    /**
     * The system asks for an engine per wallpaper instance it shows, so several engines, each with
     * its own player and receiver, can exist at once.
     */
    override fun onCreateEngine(): Engine = VideoWallpaperEngine()

    inner class VideoWallpaperEngine : Engine() {

        // Created in onSurfaceCreated and released and nulled in onSurfaceDestroyed, so it exists
        // only while the engine has a surface.
        private var mMediaPlayer: MediaPlayer? = null

        // Kept so onDestroy can unregister the same instance that onCreate registered.
        private var mVideoVoiceControlReceiver: BroadcastReceiver? = null

        override fun onCreate(surfaceHolder: SurfaceHolder) {
            super.onCreate(surfaceHolder)
            // Receiver and senders both use WallpaperService.SERVICE_INTERFACE as the action, so
            // this filter matches the intents built by setVoiceSilence and setVoiceNormal.
            val filter = IntentFilter(WallpaperService.SERVICE_INTERFACE)
            mVideoVoiceControlReceiver = VideoVoiceControlReceiver()
            registerReceiver(mVideoVoiceControlReceiver, filter)
        }

        override fun onDestroy() {
            // Unregistering here pairs with the registration in onCreate, so the receiver does not
            // outlive its engine.
            unregisterReceiver(mVideoVoiceControlReceiver)
            super.onDestroy()
        }

        override fun onVisibilityChanged(visible: Boolean) {
            // Pause and start act on the same player, so playback resumes from where it stopped
            // when the wallpaper becomes visible again.
            if (visible)
                mMediaPlayer!!.start()
            else
                mMediaPlayer!!.pause()
        }

        override fun onSurfaceCreated(holder: SurfaceHolder) {
            super.onSurfaceCreated(holder)
            // A missing video makes surface creation throw; setWallPaper copies the file to this
            // path before startService is called.
            if (!File(DEFAULT_VIDEO_PATH).exists()) {
                throw NullPointerException("video file miss")
            }
            mMediaPlayer = MediaPlayer()
            // Frames are drawn straight onto the wallpaper's surface.
            mMediaPlayer!!.setSurface(holder.surface)
            mMediaPlayer!!.run {
                try {
                    setDataSource(DEFAULT_VIDEO_PATH)
                    isLooping = true
                    // Playback starts muted; only a 258 broadcast turns the volume up.
                    setVolume(0f, 0f)
                    prepare()
                    start()
                } catch (e: IOException) {
                    loge(e)
                }
            }
        }

        override fun onSurfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
            super.onSurfaceChanged(holder, format, width, height)
        }

        override fun onSurfaceDestroyed(holder: SurfaceHolder) {
            super.onSurfaceDestroyed(holder)
            // Nulling after release lets the receiver's ?. calls skip the player until a new
            // surface creates one.
            mMediaPlayer?.run {
                release()//资源释放
                mMediaPlayer = null
            }
        }

        // Maps the integer "action" extra to a volume: 257 mutes, 258 sets full volume on both
        // channels. Any other value, including the -1 default for a missing extra, is ignored.
        inner class VideoVoiceControlReceiver : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                when (intent.getIntExtra("action", -1)) {
                    // 静音
                    257 -> {
                        mMediaPlayer?.setVolume(0f, 0f)
                    }
                    // 正常声音
                    258 -> {
                        mMediaPlayer?.setVolume(1f, 1f)

                    }
                }
            }

        }
    }

    companion object {

        /**
         * 静音
         */
        fun setVoiceSilence(context: Context) {
            // The 257 code is what VideoVoiceControlReceiver treats as mute.
            val intent = Intent(WallpaperService.SERVICE_INTERFACE)
            intent.putExtra("action", 257).also { context.sendBroadcast(it) }
        }

        /**
         * 正常声音
         */
        fun setVoiceNormal(context: Context) {
            val intent = Intent(WallpaperService.SERVICE_INTERFACE)
            intent.putExtra("action", 258).also { context.sendBroadcast(it) }
        }

        /**
         * 清除当前壁纸
         */
        fun clearWallpaper(context: Context): Boolean {
            // clear may throw IOException; returning false lets startService stop with a toast
            // instead of opening the wallpaper screen.
            val instance = WallpaperManager.getInstance(context)
            try {
                instance.clear()
                return true
            } catch (e: IOException) {
                loge(e)
                return false
            }
        }

        /**
         * 设置当前壁纸
         */
        fun setWallPaper(context: Context, videoPath: String) {
            // The callback gets true only when copyFileObservable emits 200, so a missing source
            // file or a failed copy ends in the toast.
            copyFile(videoPath, DEFAULT_VIDEO_PATH) {
                if (!it) {
                    toast("设置失败，请稍后重试！")
                } else {
                    startService(context)
                }
            }
        }

        /**
         * 判断当前服务是否正在运行
         */
        fun isServiceRunning(context: Context): Boolean {
            // Lists running services without a limit and matches this class by its fully qualified
            // name as a string.
            val runningService = (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?)!!
                    .getRunningServices(Integer.MAX_VALUE)
            for (serviceInfo in runningService) {
                if (serviceInfo.service.className == "com.melnerex.desktop.service.VideoWallpaper") {
                    return true
                }
            }
            return false
        }

        /**
         * 启动服务
         */
        fun startService(context: Context) {
            // The current wallpaper is cleared first; if that fails, only the toast is shown.
            if (!clearWallpaper(context)) {
                toast("设置失败，请稍后重试！")
                return
            }
            // Opens the system live-wallpaper screen with this service preselected; the user still
            // confirms there.
            val intent = Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
            // Starting an activity from a non-Activity context, such as the application, requires
            // NEW_TASK.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra(
                    WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                    ComponentName(context, VideoWallpaper::class.java)
            )
            context.startActivity(intent)
        }

        fun checkExists(url: String): String? {
            var path: String? = null
            if (File(getUrlAbsoluteFilePath(url)).exists()) {
                path = getUrlAbsoluteFilePath(url)
            } else if (File(getUrlAbsoluteCachePath(url)).exists()) {
                path = getUrlAbsoluteCachePath(url)
            } else if (url.startsWith("http")) {
                val proxy = MyApplication.getProxy(ActivityStackManager.getApplication())
                if (proxy.isCached(url)) {
                    path = proxy.getProxyUrl(url).replace("file://", "")
                } else {
                    return proxy.getProxyUrl(url)
                }
            }
            return path
        }

        fun wrap(url: String): String {
            var local = url
            val checkExists = checkExists(url)
            if (checkExists != null) {
                if (checkExists.startsWith("http")) {
                    local = checkExists
                } else {
                    local = "file://$checkExists"
                }
            }
            return local
        }

        /**
         * The file and cache locations both use url.setMD5() plus ".mp4" under "/wallpaper", so
         * one URL maps to the same name in both directories.
         */
        fun getUrlAbsoluteFilePath(url: String): String {
            return "${getUrlAbsoluteFileDir()}/${url.setMD5()}.mp4"
        }

        fun getUrlAbsoluteFileDir(): String {
            return "${Downloader.getInstance().getAbsoluteFileDir("/wallpaper")}"
        }

        fun getUrlAbsoluteCachePath(url: String): String {
            return "${getUrlAbsoluteCacheDir()}/${url.setMD5()}.mp4"
        }

        fun getUrlAbsoluteCacheDir(): String {
            return "${Downloader.getInstance().getAbsoluteCacheDir("/wallpaper")}"
        }

        fun setWallPaper(url: String, context: Context, progressBarView: ProgressBarView) {
            val checkExists = checkExists(url)
            // A local path from checkExists is copied directly; an http proxy URL or null falls
            // through to a fresh download of the original url.
            if (checkExists != null && !checkExists.startsWith("http")) {
                setWallPaper(context, checkExists)
                return
            }
            progressBarView.visibility = View.VISIBLE
            // The download is given the same "/wallpaper" directory and file name that
            // getUrlAbsoluteFilePath builds. concat subscribes to the copy only after the download
            // completes.
            Observable.concat(
                    Downloader.getInstance().downloadObservable(url, "/wallpaper", "${url.setMD5()}.mp4")
                    , copyFileObservable(getUrlAbsoluteFilePath(url), DEFAULT_VIDEO_PATH)
            ).compose(RxScheduler.Obs_io_main()).subscribe(object : Observer<Int> {
                private var mDisposable: Disposable? = null
                override fun onNext(progress: Int) {
                    // -1 means failure: the bar is hidden and the subscription disposed, so
                    // onComplete and startService never run.
                    if (progress == -1) {
                        progressBarView.visibility = View.INVISIBLE
                        mDisposable?.dispose()
                    } else if (progress in 0..100) {
                        progressBarView.setProgress(progress)
                    }
                }

                override fun onError(e: Throwable) {
                    progressBarView.visibility = View.INVISIBLE
                    loge(e)
                    mDisposable?.dispose()
                }

                // Reached only when neither source emitted -1, so the video is already at
                // DEFAULT_VIDEO_PATH.
                override fun onComplete() {
                    progressBarView.visibility = View.INVISIBLE
                    startService(context)
                    mDisposable?.dispose()
                }

                override fun onSubscribe(d: Disposable) {
                    mDisposable = d
                }
            })
        }

        /**
         * Runs copyFileObservable and calls callback for each emitted value: true for 200, false
         * for -1 or an error.
         */
        fun copyFile(oldPath: String, newPath: String, callback: (Boolean) -> Unit) {
            copyFileObservable(oldPath, newPath).compose(RxScheduler.Obs_io_main()).subscribe(object : Observer<Int> {
                private var mDisposable: Disposable? = null

                override fun onNext(code: Int) {
                    callback(code == 200)
                }

                override fun onError(e: Throwable) {
                    loge(e)
                    callback(false)
                }

                override fun onComplete() {
                    mDisposable?.dispose()
                }

                override fun onSubscribe(d: Disposable) {
                    mDisposable = d
                }
            })
        }

        /**
         * 复制单个文件
         * @param oldPath String 原文件路径 如：c:/fqf.txt
         * @param newPath String 复制后路径 如：f:/fqf.txt
         */
        fun copyFileObservable(oldPath: String, newPath: String): Observable<Int> {
            // Copies oldPath to newPath in 2048-byte chunks and reports the outcome as a value,
            // not an error. It emits 200 after a full copy, and -1 when oldPath doesn't exist or
            // an exception is caught.
            return Observable.create { emitter ->
                try {
                    val oldFile = File(oldPath)
                    if (oldFile.exists()) { //文件存在时
                        val inStream = FileInputStream(oldPath) //读入原文件
                        val fs = FileOutputStream(newPath)
                        val buffer = ByteArray(1024 * 2)
                        var byteRead = -1
                        while (inStream.read(buffer).also { byteRead = it } != -1) {
                            fs.write(buffer, 0, byteRead)
                        }
                        inStream.close()
                        // 清理缓存
                        fs.flush()
                        fs.close()

                        // The early return keeps the success path from reaching the -1 emission
                        // below.
                        emitter.onNext(200)
                        emitter.onComplete()
                        return@create
                    }

                } catch (e: Exception) {
                    loge(e)
                    emitter.onNext(-1)
                    emitter.onComplete()
                }
                // Reached when oldPath is missing, so a missing source reports -1 just like a
                // failed copy.
                emitter.onNext(-1)
                emitter.onComplete()
            }
        }
    }
}
