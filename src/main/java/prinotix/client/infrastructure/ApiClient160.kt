/*
 * Captures a String-keyed HashMap of ReportOffice values for Gson.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClientHelpReportSearch2 : TypeToken<HashMap<String, ReportOffice>?>()
