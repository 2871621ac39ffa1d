/*
 * The TypeToken subclass hands Gson BaseRsp<Any?> despite erasure of generic arguments.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class AppStaticPagePost3Type4 : TypeToken<BaseRsp<Any?>>()
