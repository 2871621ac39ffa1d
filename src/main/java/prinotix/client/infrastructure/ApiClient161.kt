/*
 * Captures a two-level String-keyed HashMap of ReportOffice for Gson.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClientHelpReportSearch3 : TypeToken<HashMap<String, HashMap<String, ReportOffice>>?>()
