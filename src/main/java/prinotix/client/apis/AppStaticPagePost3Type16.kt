/*
 * Gson gets BaseRsp<List<AppStaticPageDTO?>?> from this TypeToken subclass, which survives generic
 * erasure.
 */
package prinotix.client.apis

import prinotix.client.models.AppStaticPageDTO
import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class AppStaticPagePost3Type16 : TypeToken<BaseRsp<List<AppStaticPageDTO?>?>>()
