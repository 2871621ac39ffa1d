/*
 * Gson type token for a BaseRsp whose data is an AppStaticPageDTO list.
 */
package prinotix.client.apis

import prinotix.client.models.AppStaticPageDTO
import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

class AppStaticPagePost1 : TypeToken<BaseRsp<List<AppStaticPageDTO>>>()
