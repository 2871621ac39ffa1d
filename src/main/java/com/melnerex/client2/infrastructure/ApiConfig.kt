/*
 * Holds request settings (an encryption flag, the API host and a factory for base request
 * envelopes), with one shared default instance in the companion.
 */
package com.melnerex.client2.infrastructure

import com.melnerex.client2.models.base.BaseReq

class ApiConfig(
    public var isEncrypt : Boolean = true,
    public var apiHost : String = "",
    public var createBaseReq : () -> BaseReq<Any>
){
    companion object{
        /**
         * Each createBaseReq call builds a new BaseReq with app version 1, empty strings and a
         * null payload.
         */
        public val instance : ApiConfig =
            ApiConfig( isEncrypt = true, apiHost = "http://news.api.test.example", createBaseReq = {
                BaseReq("", "", 1,"", "", "", "", "", null );
            }  )
    }
}
