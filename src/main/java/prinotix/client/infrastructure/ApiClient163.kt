/*
 * Captures nullable ReportOfficeForSend as a Gson runtime type.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClientReportControllerSendReport : TypeToken<ReportOfficeForSend?>()
