/*
 * Captures BaseRsp<List<CompetingPackageCheckConfigDTO?>> as a TypeToken so Gson keeps the full
 * generic list type.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import prinotix.client.models.CompetingPackageCheckConfigDTO

import com.google.gson.reflect.TypeToken

class CompetingPackageCheckConfigPost3Type5 : TypeToken<BaseRsp<List<CompetingPackageCheckConfigDTO?>>>()
