/*
 * Lets Retrofit API methods declare ApiResult responses by matching them here.
 */
package app.calladapter

import app.network.ApiResult
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Serves API methods returning ApiResult<T> (suspend, so Retrofit asks for Call<ApiResult<T>>)
 * with a ResultCallAdapterFactory converting the body to T.
 */
class CallAdapterFactory : CallAdapter.Factory() {
    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // Returning null lets Retrofit try its next factory; a raw Call with no type argument is
        // also declined.
        if (getRawType(returnType) != Call::class.java || returnType !is ParameterizedType) return null
        val resultType = getParameterUpperBound(0, returnType)
        if (getRawType(resultType) != ApiResult::class.java || resultType !is ParameterizedType) return null
        // Example: Call<ApiResult<List<Campaign>>> gives List<Campaign>; a wildcard bound such as
        // ? extends X becomes X.
        return ResultCallAdapterFactory(getParameterUpperBound(0, resultType))
    }
}
