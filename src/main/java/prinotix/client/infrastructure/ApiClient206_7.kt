/*
 * Captures type variable T as this TypeToken's recorded Type.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient206_7<T> : TypeToken<T>()
