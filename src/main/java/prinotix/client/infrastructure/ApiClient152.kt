/*
 * Captures a String-keyed HashMap of Report lists as a Gson type.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClientHelpControllerHelpReportSearch2 : TypeToken<HashMap<String, ArrayList<Report>>?>()
