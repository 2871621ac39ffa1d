/*
 * Captures HashMap<String, ArrayList<Report>>? as a runtime Gson type.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClientHelpReportMethodSearch : TypeToken<HashMap<String, ArrayList<Report>>?>()
