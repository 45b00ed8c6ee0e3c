/*
 * Sends the feedback map through RetrofitHelper.api and returns apiData() of the reply.
 */
package com.cyrelia.charging.repository

import com.cyrelia.charging.http.RetrofitHelper

class FeedbackRepository {
    suspend fun getFeedbackResult(map: MutableMap<String, Any>) = RetrofitHelper.api.getFeedResult(map).apiData()
}
