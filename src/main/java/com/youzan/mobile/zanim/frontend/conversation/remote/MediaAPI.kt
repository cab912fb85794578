/*
 * Retrofit interface for media: one call uploads a file with a token as multipart parts, the other
 * asks the server for an upload token by resource type. Both emit the raw Response, so callers see
 * HTTP status as well as the body.
 */
package com.youzan.mobile.zanim.frontend.conversation.remote

import com.youzan.mobile.zanim.frontend.conversation.remote.response.TokenResponse
import com.youzan.mobile.zanim.remote.response.UploadResponse
import io.reactivex.Observable
import okhttp3.MultipartBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

interface MediaAPI {

    @Multipart
    @POST("https://up.qbox.me/")
    fun uploadImage(@Part
                    token: MultipartBody.Part, @Part
                    file: MultipartBody.Part): io.reactivex.Observable<retrofit2.Response<UploadResponse>>

    /**
     * Relative path, resolved against the client's base URL, with resource_type sent as a query
     * parameter.
     */
    @GET("youzan.message.image.seller/1.0.0/token")
    fun fetchUploadToken(@Query("resource_type") resourceType: String): Observable<Response<TokenResponse>>

}
