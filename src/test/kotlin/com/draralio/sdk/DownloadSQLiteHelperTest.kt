package com.draralio.sdk

import com.draralio.sdk.ui.download.db.DBEntity
import com.draralio.sdk.ui.download.db.DownloadSQLiteHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
// a plain Application: the app's own one keeps process-wide state that its own test checks
@Config(application = android.app.Application::class)
class DownloadSQLiteHelperTest {

    private fun entity(pkg: String, name: String, state: Int, urlData: String) = DBEntity().apply {
        packageName = pkg; appName = name; this.state = state; this.urlData = urlData
        // The url is built from the package, so selectByUrl can find a row by the same string.
        url = "http://127.0.0.1/$pkg.apk"; apkPath = "/sdcard/$pkg.apk"
    }

    @Test
    fun insertUpdateByNameAndQuery() {
        val db = DownloadSQLiteHelper.getInstance(RuntimeEnvironment.getApplication())
        // "007" tests text storage and "{}" a JSON-like value.
        db.insert(entity("com.a", "App A", 1, "007"))
        db.insert(entity("com.b", "App B", 1, "{}"))
        // a second insert for the same package overwrites that row
        db.insert(entity("com.a", "App A2", 2, "007"))

        val a = db.selectByPackage("com.a")
        assertEquals("App A2", a.appName)
        assertEquals(2, a.state)
        // url data is text: leading zeros survive
        assertEquals("007", a.urlData)
        assertEquals("com.a", db.selectByUrl("http://127.0.0.1/com.a.apk").packageName)
        // Two rows after three inserts, since the third replaced com.a.
        assertEquals(2, db.selectAll().size)

        // the state is changed on the row with that app name only
        db.updateStateByName(5, "App B")
        assertEquals(5, db.selectByPackage("com.b").state)
        assertEquals(2, db.selectByPackage("com.a").state)

        db.deleteByPackage("com.b")
        // A package with no row gives an entity whose packageName is null, not a null entity.
        assertNull(db.selectByPackage("com.b").packageName)
        assertEquals(listOf("com.a"), db.selectAll().map { it.packageName })
    }
}
