/*
 * Gson TypeToken capturing nullable BaseRsp with a star-projected data type.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

class UploadCheckAppPackPost2Type13 : TypeToken<BaseRsp<*>?>()
