/*
 * Backs the image pipeline's byte buffers with plain Java arrays. A buffer is made from a size, a
 * copied array or a stream; a stream is drained in 16 KB chunks into a HeapOutputStream, whose
 * growing array toByteBuffer trims into a HeapByteBuffer. A HeapByteBuffer has no write methods,
 * and once closed its size and both reads throw IllegalStateException.
 */
package com.youzan.yzimg.impls;

import com.facebook.common.memory.PooledByteBuffer;
import com.facebook.common.memory.PooledByteBufferFactory;
import com.facebook.common.memory.PooledByteBufferOutputStream;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Byte buffers of the image pipeline kept in plain byte arrays on the Java heap.
 */
class HeapPooledByteBufferFactory implements PooledByteBufferFactory {

    @Override
    public PooledByteBuffer newByteBuffer(int size) {
        // A zero-filled array of exactly size bytes; a negative size throws
        // NegativeArraySizeException.
        return new HeapByteBuffer(new byte[size], size);
    }

    @Override
    public PooledByteBuffer newByteBuffer(InputStream inputStream) throws IOException {
        return newByteBuffer(inputStream, 16 * 1024);
    }

    @Override
    public PooledByteBuffer newByteBuffer(byte[] bytes) {
        // The array is cloned, so later changes to the caller's array don't reach the buffer.
        return new HeapByteBuffer(bytes.clone(), bytes.length);
    }

    @Override
    public PooledByteBuffer newByteBuffer(InputStream inputStream, int initialCapacity) throws IOException {
        // initialCapacity only sizes the first array, since the stream is read to its end however
        // long it is; the stream is not closed here.
        HeapOutputStream out = new HeapOutputStream(initialCapacity);
        byte[] chunk = new byte[16 * 1024];
        int read;
        while ((read = inputStream.read(chunk)) != -1) {
            out.write(chunk, 0, read);
        }
        return out.toByteBuffer();
    }

    @Override
    public PooledByteBufferOutputStream newOutputStream() {
        return new HeapOutputStream(16 * 1024);
    }

    @Override
    public PooledByteBufferOutputStream newOutputStream(int initialCapacity) {
        return new HeapOutputStream(initialCapacity);
    }

    static class HeapByteBuffer implements PooledByteBuffer {
        private final byte[] data;
        private final int size;
        private boolean closed;

        HeapByteBuffer(byte[] data, int size) {
            this.data = data;
            this.size = size;
        }

        @Override
        public int size() {
            ensureOpen();
            return size;
        }

        @Override
        public byte read(int offset) {
            ensureOpen();
            if (offset < 0 || offset >= size) {
                throw new ArrayIndexOutOfBoundsException(offset);
            }
            return data[offset];
        }

        @Override
        public void read(int offset, byte[] buffer, int bufferOffset, int length) {
            ensureOpen();
            // With size 10, offset 8 and length 4 give 12 > 10, so it throws with index 12 before
            // any byte is copied.
            if (offset < 0 || length < 0 || offset + length > size) {
                throw new ArrayIndexOutOfBoundsException(offset + length);
            }
            System.arraycopy(data, offset, buffer, bufferOffset, length);
        }

        @Override
        public long getNativePtr() {
            throw new UnsupportedOperationException("heap buffer");
        }

        /**
         * Only marks the buffer; the array stays held until the buffer itself is dropped.
         */
        @Override
        public synchronized void close() {
            closed = true;
        }

        @Override
        public synchronized boolean isClosed() {
            return closed;
        }

        /**
         * Synchronized like close, so a close on another thread is seen by the next read.
         */
        private synchronized void ensureOpen() {
            if (closed) {
                throw new IllegalStateException("buffer closed");
            }
        }
    }

    static class HeapOutputStream extends PooledByteBufferOutputStream {
        private byte[] data;
        private int count;

        HeapOutputStream(int initialCapacity) {
            // At least 16 bytes, so a capacity of 0 or less still gives an array that doubling can
            // grow.
            data = new byte[Math.max(initialCapacity, 16)];
        }

        @Override
        public void write(int b) {
            grow(count + 1);
            data[count++] = (byte) b;
        }

        @Override
        public void write(byte[] buffer, int offset, int length) {
            grow(count + length);
            System.arraycopy(buffer, offset, data, count, length);
            count += length;
        }

        private void grow(int needed) {
            if (needed > data.length) {
                // Takes twice the capacity or exactly what is needed, whichever is larger: at
                // capacity 16 with count 10, writing 20 bytes needs 30 and gets 32, while writing
                // 40 needs 50 and gets 50.
                data = Arrays.copyOf(data, Math.max(needed, data.length * 2));
            }
        }

        @Override
        public PooledByteBuffer toByteBuffer() {
            // Copies only the first count bytes, so later writes to this stream don't change the
            // buffer.
            return new HeapByteBuffer(Arrays.copyOf(data, count), count);
        }

        @Override
        public int size() {
            return count;
        }
    }
}
