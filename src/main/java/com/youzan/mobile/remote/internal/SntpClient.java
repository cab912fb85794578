/*
 * Queries an SNTP server once over UDP and keeps the result for later reads. syncWithServer builds
 * a 48-byte client request, stamps it with writeTimestamp, and receives the reply into the same
 * buffer, whose server timestamps readTimestamp decodes through readUnsignedInt. The stored value
 * changes only on a successful sync, and getClockOffset just reads it.
 */
package com.youzan.mobile.remote.internal;

import android.os.SystemClock;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Very basic SNTP client.
 */
public class SntpClient {
    private long clockOffset;
    private long receiveElapsedTime;
    private long roundTripDelay;

    /**
     * Reads four bytes as a big-endian unsigned 32-bit value; each step below maps a negative Java
     * byte to 0..255, e.g. byte -1 becomes 0x7F + 0x80 = 255.
     */
    private long readUnsignedInt(byte[] bufferSource, int offset) {
        int byteA = bufferSource[offset];
        int byteB = bufferSource[offset + 1];
        int byteC = bufferSource[offset + 2];
        int byteD = bufferSource[offset + 3];
        byteA = (byteA & 0x80) == 0x80 ? (byteA & 0x7F) + 0x80 : byteA;
        byteB = (byteB & 0x80) == 0x80 ? (byteB & 0x7F) + 0x80 : byteB;
        byteC = (byteC & 0x80) == 0x80 ? (byteC & 0x7F) + 0x80 : byteC;
        byteD = (byteD & 0x80) == 0x80 ? (byteD & 0x7F) + 0x80 : byteD;

        return ((long) byteA << 24) + ((long) byteB << 16) + ((long) byteC << 8) + (long) byteD;
    }

    /**
     * Encodes epoch milliseconds as an NTP timestamp: seconds since 1900 in four bytes, then the
     * fraction of a second in units of 2^-32; 500 ms gives fraction 0x80000000.
     */
    private void writeTimestamp(byte[] target, int offset, long timestamp) {
        long seconds = timestamp / 1000L;
        long milliseconds = timestamp - seconds * 1000L;
        seconds += 0x83AA7E80L; // 1900年1月1日UTC时间到1970年1月1日UTC时间的秒数
        long fraction = milliseconds * 0x100000000L / 1000L;
        target[offset++] = (byte) (seconds >> 24);
        target[offset++] = (byte) (seconds >> 16);
        target[offset++] = (byte) (seconds >> 8);
        target[offset++] = (byte) (seconds >> 0);
        target[offset++] = (byte) (fraction >> 24);
        target[offset++] = (byte) (fraction >> 16);
        target[offset++] = (byte) (fraction >> 8);
        // The last byte is a random 0..254 rather than fraction's own low byte, moving the sent
        // time by well under a microsecond.
        target[offset++] = (byte) (0xFF * (Math.random()));
    }

    /**
     * Inverse of writeTimestamp: seconds 0x83AA7E81 with fraction 0x80000000 decode to 1000 + 500
     * = 1500 ms after the Unix epoch.
     */
    private long readTimestamp(byte[] source, int offset) {
        long seconds = readUnsignedInt(source, offset);
        long fraction = readUnsignedInt(source, offset + 4);
        return ((seconds - 0x83AA7E80L) * 1000) + (fraction * 1000L / 0x100000000L);
    }

    public long getClockOffset() {
        return clockOffset;
    }

    public boolean syncWithServer(String host, int timeout) {
        DatagramSocket socket = null;

        try {
            socket = new DatagramSocket();
            socket.setSoTimeout(timeout);

            InetAddress address = InetAddress.getByName(host);
            byte[] buffer = new byte[48];

            DatagramPacket request = new DatagramPacket(buffer, buffer.length, address, 123);

            buffer[0] = 0x1B; // 00011011； li:0, vn: 3, mode:3

            long requestTime = System.currentTimeMillis();
            long requestElapsedTime = SystemClock.elapsedRealtime();

            // The send time goes in the transmit field at offset 40, which an SNTP server echoes
            // back as the originate timestamp read from offset 24.
            writeTimestamp(buffer, 40, requestTime);

            socket.send(request);
            DatagramPacket response = new DatagramPacket(buffer, buffer.length);
            socket.receive(response);
            long receiveElapsedTime = SystemClock.elapsedRealtime();

            // T4 comes from the elapsed-time delta, so a wall-clock change during the round trip
            // does not distort it.
            long receiveResponseTime = requestTime + (receiveElapsedTime - requestElapsedTime);

            /*
             * 根据网络时间协议的时钟同步原理，用四个时间戳计算：
             *
             * originateTime        T1  客户端请求发出时间（偏移 24）
             * receiveTime          T2  服务器请求包接收时间（偏移 32）
             * transmitTime         T3  服务器请求包返回时间（偏移 40）
             * receiveResponseTime  T4  客户端响应接收时间
             *
             * 时钟偏移量 = ((T2-T1) + (T3-T4)) / 2
             * 网络时延 = (T4-T1) - (T3-T2)
             */
            long originateTime = readTimestamp(buffer, 24);
            long receiveTime = readTimestamp(buffer, 32);
            long transmitTime = readTimestamp(buffer, 40);

            // Stores the estimated server time at T4, not the bare offset: T1=1000, T2=1600,
            // T3=1610, T4=1020 give offset 595 and store 1615.
            clockOffset = ((receiveTime - originateTime) + (transmitTime - receiveResponseTime)) / 2
                    + receiveResponseTime;

            this.receiveElapsedTime = receiveElapsedTime;

            roundTripDelay = receiveElapsedTime - requestElapsedTime - (transmitTime - receiveTime);
        } catch (Exception ex) {
            return false;
        } finally {
            if (socket != null) {
                socket.close();
            }
        }

        return true;
    }
}
