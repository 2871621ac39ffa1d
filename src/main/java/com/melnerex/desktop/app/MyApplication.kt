/*
 * Sets up the app process. attachBaseContext installs MultiDex and starts JLibrary and RePlugin,
 * and onCreate finishes RePlugin setup and starts the activity stack manager. Memory and
 * configuration callbacks are passed on to Glide and RePlugin. The class also keeps one lazily
 * built video cache proxy per application instance, reached through getProxy.
 */
package com.melnerex.desktop.app

import android.app.Application
import android.content.Context
import android.content.res.Configuration

import androidx.multidex.MultiDex

import com.bumptech.glide.Glide
import com.bun.miitmdid.core.JLibrary
import com.danikula.videocache.HttpProxyCacheServer
import com.qihoo360.replugin.RePlugin
import com.melnerex.client2.infrastructure.setMD5
import com.melnerex.universal.manager.ActivityStackManager
import com.melnerex.universal.net.Downloader

class MyApplication : Application() {
    private var proxy: HttpProxyCacheServer? = null

    private fun newProxy(): HttpProxyCacheServer {
        // Cached files are named by applying setMD5 to the source string and adding .mp4, and they
        // are stored under the downloader's /wallpaper cache directory.
        return HttpProxyCacheServer.Builder(this)
            .fileNameGenerator { s -> s.setMD5() + ".mp4" }
            .cacheDirectory(Downloader.getInstance().getAbsoluteCacheDir("/wallpaper")).build()
    }


    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // MultiDex is installed first so classes in secondary dex files can load before the other
        // libraries are touched.
        MultiDex.install(this)
        JLibrary.InitEntry(base);
        // 传入 app 对象
        RePlugin.App.attachBaseContext(this)
    }

    companion object {
        fun getProxy(context: Context): HttpProxyCacheServer {
            // The proxy is built on the first call and reused afterwards. The cast fails if the
            // application class is not MyApplication.
            val app = context.applicationContext as MyApplication
                if (app.proxy == null) app.proxy = app.newProxy()
            return app.proxy?:throw NullPointerException()
        }
    }

    override fun onLowMemory() {
        super.onLowMemory()
        Glide.get(this).clearMemory();//清理内存缓存（可以在UI主线程中进行）
        // 将回调交给 RePlugin
        RePlugin.App.onLowMemory()
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // A hidden UI clears Glide's whole memory cache; other levels are passed to Glide's
        // trimMemory.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            Glide.get(this).clearMemory();
        } else {
            Glide.get(this).trimMemory(level);
        }
        // 将回调交给 RePlugin
        RePlugin.App.onTrimMemory(level)
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // 将回调交给 RePlugin
        RePlugin.App.onConfigurationChanged(newConfig)
    }

    override fun onCreate() {
        super.onCreate()
        // 将回调交给 RePlugin
        RePlugin.App.onCreate()
        //activity管理器
        ActivityStackManager.init(this);
    }
}
