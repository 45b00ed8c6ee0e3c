/*
 * Sends the feedback map through a lazily created repository and publishes the returned string to
 * feedbackResult for observers.
 */
package com.cyrelia.charging.viewmodule

import androidx.lifecycle.MutableLiveData
import com.cyrelia.charging.base.BaseViewModule
import com.cyrelia.charging.repository.FeedbackRepository

class FeedbackViewModel:BaseViewModule() {
    private val feedbackRepository: FeedbackRepository by lazy {
        FeedbackRepository()
    }

    val feedbackResult = MutableLiveData<String>()

    fun getResult(map:MutableMap<String,Any>){
        launch({
            // The async result is awaited at once, so the value is set only after the repository
            // call returns.
            val result = async {
                feedbackRepository.getFeedbackResult(map)
            }.await()
            feedbackResult.value = result
        },{})
    }

}
