/*
 * Holds an image upload result: a success flag, error code and text, and a list of uploaded
 * sources with size, id and URL.
 */
package com.yj.kankanzhuan.data.mode

class ImageUpload {

    var isSuccess: Boolean = false
    var errorCode: String? = null
    var error: String? = null
    var data: List<DataBean>? = null

    class DataBean {

        var isIsMarkPakage: Boolean = false
        var sourceSize: Int = 0
        var message: Any? = null
        var sourceId: String? = null
        var sourceUrl: String? = null
        var pakageName: Any? = null
    }
}
