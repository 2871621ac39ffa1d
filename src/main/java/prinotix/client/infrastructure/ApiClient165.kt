/*
 * Keeps nullable ReportOfficeForSend available as a runtime Type for Gson.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClientReportOfficeControllerSendOfficeReport : TypeToken<ReportOfficeForSend?>()
