/*
 * Captures a two-level String-keyed HashMap of Report lists for Gson.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClientHelpControllerHelpReportSearch3 : TypeToken<HashMap<String, HashMap<String, ArrayList<Report>>>?>()
