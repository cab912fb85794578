/*
 * Callback with success and failure hooks that recovers its type argument from the runtime
 * subclass's generic superclass, giving a Gson TypeToken or null.
 */
package com.youzan.mobile.zanim

import com.google.gson.reflect.TypeToken
import java.lang.reflect.ParameterizedType

abstract class MessageCallback<T> {
    abstract fun onSuccess(message: T)
    abstract fun onFailure(error: Throwable)

    @Suppress("UNCHECKED_CAST")
    fun getTypeToken(): TypeToken<T>? {
        val superclass = javaClass.genericSuperclass
        return if (superclass is ParameterizedType) {
            TypeToken.get(superclass.actualTypeArguments[0]) as TypeToken<T>
        } else {
            null
        }
    }
}
