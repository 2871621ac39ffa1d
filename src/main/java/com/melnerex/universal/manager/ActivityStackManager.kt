/*
 * Keeps a list of the app's live activities and offers helpers to look up, start and finish them.
 * The list is filled by a lifecycle callback object. init must run first: it stores the
 * Application, registers that callback and posts the app on the event bus. Until then,
 * application, applicationContext and registerActivityLifecycleCallback throw, because app is
 * lateinit. Each created activity is appended and each destroyed one removed, so the list runs
 * from oldest to newest, which topActivity and firstActivity rely on. Every lifecycle step also
 * posts the activity to its own named LiveEventBus channel.
 */
package com.melnerex.universal.manager

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.annotation.Keep
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import com.melnerex.universal.bus.LiveEventBus
import com.melnerex.universal.finder.ActivityFinder
import java.io.Serializable
import java.util.Collections

object ActivityStackManager {

    /**
     * Single add and remove calls are synchronized, and entries stay in creation order.
     */
    private val activities by lazy {
        Collections.synchronizedList(mutableListOf<Activity>())
    }

    /**
     * Makes init run once; a later call with a different Application is ignored and the first one
     * is kept.
     */
    private var hasInit = false

    private lateinit var app: Application

    @JvmStatic
    @JvmName("init")
    @Keep
    fun init(app: Application) {
        if (hasInit) {
            return
        }
        hasInit = true
        this.app = app
        app.registerActivityLifecycleCallbacks(ActivityLifecycleCallback)
        // The post comes after app is set and the callback is registered, so subscribers to this
        // channel can already use application.
        LiveEventBus.get().with("application_init", Application::class.java).post(app)
    }

    @JvmStatic
    @get:JvmName("applicationProperty")
    @get:Keep
    val application: Application
        get() = app

    /** The same as [application], in the call form Kotlin and Java callers use. */
    @JvmStatic
    fun getApplication(): Application = application


    /**
     * Requires init to have run, since app is otherwise uninitialized.
     */
    fun registerActivityLifecycleCallback(callback: Application.ActivityLifecycleCallbacks) {
        app.registerActivityLifecycleCallbacks(callback)
    }

    @JvmStatic
    @get:JvmName("applicationContextProperty")
    @get:Keep
    val applicationContext: Context
        get() = app

    /** The same as [applicationContext], in the call form Kotlin and Java callers use. */
    @JvmStatic
    fun getApplicationContext(): Context = applicationContext

    /**
     * Both onActivityCreated and onActivityDestroyed post their event before they change the list.
     */
    object ActivityLifecycleCallback : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {
            activity?.let {
                LiveEventBus.get().with("activity_create_default", Activity::class.java)
                    .post(it)
            }
            activity?.let {
                activities.add(it)
            }
        }

        override fun onActivityDestroyed(activity: Activity?) {
            activity?.let {
                LiveEventBus.get().with("activity_destroy_default", Activity::class.java)
                    .post(it)
            }
            // A null activity, or one already removed by finishActivity, finishAllIgnore or exit,
            // leaves the list unchanged.
            activities.remove(activity)
        }

        override fun onActivityPaused(activity: Activity?) {
            activity?.let {
                LiveEventBus.get().with("activity_pause_default", Activity::class.java)
                    .post(it)
            }
        }

        override fun onActivityResumed(activity: Activity?) {
            activity?.let {
                LiveEventBus.get().with("activity_resume_default", Activity::class.java)
                    .post(it)
            }
        }

        override fun onActivityStarted(activity: Activity?) {
            activity?.let {
                LiveEventBus.get().with("activity_start_default", Activity::class.java)
                    .post(it)
            }
        }

        override fun onActivityStopped(activity: Activity?) {
            activity?.let {
                LiveEventBus.get().with("activity_stop_default", Activity::class.java)
                    .post(it)
            }
        }

        override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {
        }
    }

    @JvmStatic
    @JvmName("finishActivity")
    @Keep
    fun finishActivity(clazz: Class<out Activity>) {
        // Only the oldest match is finished, and subclasses count as matches. For example, with
        // [Main, DetailA, DetailB] where both Detail classes extend Base, finishActivity(Base)
        // finishes only DetailA. The entry is removed here at once, so the later
        // onActivityDestroyed remove finds nothing.
        val it = activities.iterator()
        while (it.hasNext()) {
            val activity = it.next()
            if (clazz.isAssignableFrom(activity::class.java)) {
                activity.finish()
                it.remove()
                break
            }
        }
    }

    @JvmStatic
    @JvmName("startActivity")
    @Keep
    inline fun <reified T : Activity> startActivity(vararg params: Pair<String, Any?>) {
        startActivity(T::class.java, *params)
    }

    @JvmStatic
    @JvmName("startActivity")
    fun <T : Activity> startActivity(clazz: Class<T>, vararg params: Pair<String, Any?>) {
        // A new Intent is built, so it carries only the given extras and no flags.
        val intent = Intent()
        intent.fillIntent(*params)
        startActivity(clazz, intent)
    }

    @JvmStatic
    fun <T : Activity> startActivity(clazz: Class<T>, intent: Intent) {
        // setClass replaces any component already set on the intent.
        intent.setClass(applicationContext, clazz)
        startActivity(intent)
    }

    @JvmStatic
    fun startActivity(intent: Intent) {
        // The top activity is used as the starting context, so no new-task flag is needed. If no
        // activity is tracked, nothing is started and no error is raised.
        topActivity?.let {
            ActivityCompat.startActivity(it, intent, null)
        }
    }

    @JvmStatic
    fun Intent.fillIntent(vararg params: Pair<String, Any?>) {
        for (pair in params) {
            // Branch order matters. String comes before CharSequence, and Bundle before
            // Parcelable, so the narrower putExtra overload is picked. Null values and types
            // outside these branches match nothing and are silently dropped; for example, "id" to
            // 5 becomes an Int extra and "x" to null adds nothing.
            when (pair.second) {
                // 对您项目中的数据类型自行增删
                is String -> putExtra(pair.first, (pair.second as String))
                is CharSequence -> putExtra(pair.first, (pair.second as CharSequence))
                is Boolean -> putExtra(pair.first, (pair.second as Boolean))
                is Char -> putExtra(pair.first, (pair.second as Char))
                is Long -> putExtra(pair.first, (pair.second as Long))
                is Int -> putExtra(pair.first, (pair.second as Int))
                is Byte -> putExtra(pair.first, (pair.second as Byte))
                is Short -> putExtra(pair.first, (pair.second as Short))
                is Float -> putExtra(pair.first, (pair.second as Float))
                is Double -> putExtra(pair.first, (pair.second as Double))
                is Bundle -> putExtra(pair.first, (pair.second as Bundle))
                is Parcelable -> putExtra(pair.first, (pair.second as Parcelable))
                is Serializable -> putExtra(pair.first, (pair.second as Serializable))
            }
        }
    }

    @JvmStatic
    fun finishAllIgnore(clazz: Class<out Activity>, vararg activitys: Activity) {
        val it = activities.iterator()
        while (it.hasNext()) {
            val activity = it.next()
            // Finishes every instance of clazz or a subclass except the ones passed in, and
            // finishes all of them when none are passed. For example, with [a, b] both of class
            // Base, finishAllIgnore(Base::class.java, a) finishes b and keeps a.
            if (clazz.isAssignableFrom(activity::class.java)
                && (!activitys.asList().contains(activity) || activitys.isEmpty())
            ) {
                activity.finish()
                it.remove()
            }
        }
    }

    @JvmStatic
    @JvmName("finishAllIgnore")
    inline fun <reified T : Activity> finishAllIgnore(vararg activitys: T) {
        // T serves both as the class filter and as the type of the activities kept, so
        // finishAllIgnore<Base>() finishes every Base activity.
        finishAllIgnore(T::class.java, *activitys)
    }

    @JvmStatic
    @JvmName("exit")
    @Keep
    fun exit() {
        // Each entry is removed before it is finished, which leaves the list empty. The method
        // only finishes activities.
        val it = activities.iterator()
        while (it.hasNext()) {
            val activity = it.next()
            it.remove()
            activity.finish()
        }
    }

    @JvmStatic
    @JvmName("finishActivity")
    @Keep
    inline fun <reified T : Activity> finishActivity() {
        finishActivity(T::class.java)
    }

    @JvmStatic
    @get:JvmName("topActivityProperty")
    @get:Keep
    val topActivity: Activity?
        get() = activities.lastOrNull()

    /** The same as [topActivity], in the call form Kotlin and Java callers use. */
    @JvmStatic
    fun getTopActivity(): Activity? = topActivity

    @JvmStatic
    @get:JvmName("firstActivityProperty")
    @get:Keep
    val firstActivity: Activity?
        get() = activities.firstOrNull()

    /** The same as [firstActivity], in the call form Kotlin and Java callers use. */
    @JvmStatic
    fun getFirstActivity(): Activity? = firstActivity

    @JvmStatic
    @JvmName("getActivity")
    @Keep
    fun <T : Activity> getActivity(clazz: Class<out T>): T? =
        activities.find { it::class.java == clazz }?.let {
            it as T
        }

    @JvmStatic
    @JvmName("getInstanceActivity")
    @Keep
    fun <T : Activity> getInstanceActivity(clazz: Class<out T>): T? =
        activities.find { clazz.isInstance(it) }?.let {
            it as T
        }

    @JvmStatic
    @JvmName("getActivity")
    @Keep
    inline fun <reified T : Activity> getActivity(): T? = getActivity(T::class.java)

    @JvmStatic
    @JvmName("getInstanceActivity")
    @Keep
    inline fun <reified T : Activity> getInstanceActivity(): T? = getInstanceActivity(T::class.java)

    @JvmStatic
    @JvmName("isActivityRunning")
    @Keep
    fun isActivityRunning(clazz: Class<out Activity>) = getActivity(clazz) != null

    @JvmStatic
    @JvmName("isActivityRunning")
    @Keep
    inline fun <reified T : Activity> isActivityRunning() = isActivityRunning(T::class.java)

    @JvmStatic
    @JvmName("isActivityRunning")
    @Keep
    fun isActivityRunning(activity: Activity) = activities.contains(activity)

    @JvmStatic
    @JvmName("getActivityContext")
    @Keep
    fun getActivityContext(context: Context?): Activity? = ActivityFinder.find(context)

    @JvmStatic
    @JvmName("getAppCompatActivityContext")
    @Keep
    fun getAppCompatActivityContext(context: Context?): AppCompatActivity? =
        getActivityContext(context) as? AppCompatActivity
}
