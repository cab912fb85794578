/*
 * Holds the channel and bridges the zanIM client to LiveData for the settings screen. A custom
 * factory builds it with that channel, because the default factory cannot. Each method subscribes
 * to a zanIM call at once and puts the result or failure into maxReceptionLiveData or
 * errorLiveData, which the fragment observes. These writes use value, so the subscriptions must
 * call back on the main thread.
 */
package com.youzan.mobile.zanim.frontend.settings

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProviders
import com.youzan.mobile.zanim.Factory

@Suppress("MemberVisibilityCanPrivate")
class IMSettingsPresenter(app: Application, private val channel: String) : AndroidViewModel(app) {

    companion object {

        /**
         * For any class assignable to IMSettingsPresenter, this reflectively calls its
         * (Application, String) constructor with the captured app and channel. Every other class
         * goes to the default factory.
         */
        fun create(app: Application, channel: String): ViewModelProviders.DefaultFactory {
            return object : ViewModelProviders.DefaultFactory(app) {
                override fun <T : ViewModel?> create(`class`: Class<T>): T {
                    if (IMSettingsPresenter::class.java.isAssignableFrom(`class`)) {
                        return `class`
                                .getConstructor(Application::class.java, String::class.java)
                                .newInstance(app, channel)
                    }
                    return super.create(`class`)
                }
            }
        }

    }

    private val zanIm = Factory.getInstance().zanIM
    val maxReceptionLiveData = MutableLiveData<Int>()
    val errorLiveData = MutableLiveData<Throwable>()

    /**
     * The new value is shown only after the server accepts it. On failure the old value is emitted
     * again so observers put the label back, and the error is also published.
     */
    fun updateMaxReception(newValue: Int, oldValue: Int ) {
        zanIm.setMaxReception(channel, newValue).subscribe({
            maxReceptionLiveData.value = newValue
        }, {
            maxReceptionLiveData.value = oldValue
            errorLiveData.value = it
        })
    }

    /**
     * On failure only the error is published; the label keeps whatever it showed before.
     */
    fun loadMaxReception() {
        zanIm.receptionStatus(channel).subscribe({
            maxReceptionLiveData.value = it.maxNumber
        },{
            errorLiveData.value = it
        })
    }

}
