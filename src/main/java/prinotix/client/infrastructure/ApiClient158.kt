/*
 * Records a nested String-keyed HashMap of Report lists for Gson.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClientHelpReportMethodSearch2 : TypeToken<HashMap<String, HashMap<String, ArrayList<Report>>>?>()
