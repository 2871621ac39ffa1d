/*
 * Holds the library's global settings in one lazily created instance. Each setter stores the given
 * function in a top-level variable of the extentions package and returns the same instance, so
 * calls can be chained. The one exception is setLogger, which runs its callback at once. The debug
 * flag stays in the companion so other classes in this module, such as the crash handler, can read
 * it.
 */
package com.melnerex.universal.other

import android.app.Application
import android.content.Context
import android.widget.Toast

import com.melnerex.universal.logger.Logger
import com.melnerex.universal.manager.ActivityStackManager

class Common private constructor(){

    companion object{

        @JvmStatic
        fun get(app: Application = ActivityStackManager.getApplication()):Common = common

        /**
         * Defaults to false, so the crash and test text files are written only after
         * setDebug(true) has been called.
         */
        internal var isDebug: Boolean = false
        /**
         * The lazy delegate builds the single instance on first access and hands back that same
         * object on every later call.
         */
        private val common: Common by lazy{ Common() }
    }

    fun setEventMock(mock:(context: Context?, value:String) -> Unit):Common{
        com.melnerex.universal.extentions.mock = mock
        return this
    }

    fun setThrowableMock(throwable:(context: Context?, value:Throwable) -> Unit):Common{
        com.melnerex.universal.extentions.mockThrowable = throwable
        return this
    }

    fun setToastMaker(maker:(context: Context?, text: CharSequence?, duration: Int) -> Toast):Common{
        // qualified so the top-level setter is called rather than this member
        com.melnerex.universal.extentions.setToastMaker(maker)
        return this
    }

    fun setLogger(logger:(logger: Logger) -> Unit): Common {
        // Nothing is stored here: the callback receives Logger.logger right away, so it can
        // configure that shared logger on the spot.
        logger(Logger.logger)
        return this
    }

    fun toString(parser:(value: Any?) -> String):Common{
        com.melnerex.universal.extentions.string = parser
        return this
    }

    fun parse(parser:(value:String?, type:Class<*>) -> Any?):Common{
        com.melnerex.universal.extentions.`object` = parser
        return this
    }

    fun setDebug(debug: Boolean):Common{
        isDebug = debug
        return this
    }

}
