/*
 * Call adapter that reports successType as the body type Retrofit should parse, then wraps each
 * call in ErrorMappingCall so results arrive as ApiResult.
 */
package app.calladapter

import app.network.ApiResult
import retrofit2.Call
import retrofit2.CallAdapter
import java.lang.reflect.Type

class ResultCallAdapterFactory(private val successType: Type) :
    CallAdapter<Any, Call<ApiResult<Any>>> {

    override fun responseType(): Type = successType

    override fun adapt(call: Call<Any>): Call<ApiResult<Any>> {
        return ErrorMappingCall(call)
    }
}
