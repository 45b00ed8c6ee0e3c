/*
 * Unwraps a server envelope and throws ApiException with its code and message unless the code is
 * 200.
 */
package com.cyrelia.charging.http

data class ApiResult<T>(private val code: Int, private val message: String, private var data: T) {
    fun apiData():T{
        if(code!=200){
            throw ApiException(code,message)
        }else{
            return data
        }
    }
}
