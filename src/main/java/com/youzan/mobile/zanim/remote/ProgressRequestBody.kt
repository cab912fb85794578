package com.youzan.mobile.zanim.remote

import java.io.InputStream
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink

/**
 * A request body read from a stream, reporting the bytes written so far and the total length
 * after each chunk.
 */
class ProgressRequestBody(
        private val contentType: MediaType,
        private val contentLength: Long,
        private val progressCallback: (Long, Long) -> Unit,
        private val data: InputStream
) : RequestBody() {

    override fun contentType(): MediaType = contentType

    override fun contentLength(): Long = contentLength

    override fun writeTo(sink: BufferedSink) {
        // Copies in chunks of up to 8 KiB, and progress is reported after each chunk.
        val buffer = ByteArray(8192)
        var written = 0L
        // The stream is closed after the first write, so this body can be sent only once.
        data.use { input ->
            while (true) {
                val read = input.read(buffer)
                if (read == -1) break
                sink.write(buffer, 0, read)
                written += read
                // contentLength is passed on as given and never compared with the bytes actually
                // read.
                progressCallback(written, contentLength)
            }
        }
    }
}
