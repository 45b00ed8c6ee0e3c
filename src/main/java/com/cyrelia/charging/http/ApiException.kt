package com.cyrelia.charging.http

/**
 * @Description 服务器返回异常
 */
class ApiException(
    var code: Int,        /*错误码*/
    override var message: String /*错误详情*/
) : RuntimeException() {

}
