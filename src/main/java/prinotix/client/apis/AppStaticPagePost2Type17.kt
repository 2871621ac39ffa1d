/*
 * Gson type token for parsing a BaseRsp with a list of AppStaticPageDTO.
 */
package prinotix.client.apis

import prinotix.client.models.AppStaticPageDTO
import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

class AppStaticPagePost2Type17 : TypeToken<BaseRsp<List<AppStaticPageDTO>>>()
