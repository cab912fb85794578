package standin.gateway;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Front of the stand-in gateway: passes each connection on to the JDK server behind it, with the
 * request line's target percent-encoded where it holds characters a URI may not (OkHttp sends a
 * query value's '{', '}' and '|' as they are; the JDK server answers such a request line with 400).
 * Headers, bodies and answers pass unchanged.
 */
final class RequestLineFront {
    private static final String UNSAFE = "\"<>\\^`{|}";

    private final ServerSocket socket;
    private final int innerPort;

    RequestLineFront(int port, int innerPort) throws IOException {
        this.socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        this.innerPort = innerPort;
        Thread accept = new Thread(this::acceptLoop, "gateway-front");
        accept.setDaemon(true);
        accept.start();
    }

    int port() {
        return socket.getLocalPort();
    }

    void close() throws IOException {
        socket.close();
    }

    private void acceptLoop() {
        while (!socket.isClosed()) {
            try {
                final Socket client = socket.accept();
                final Socket inner = new Socket("127.0.0.1", innerPort);
                final InputStream clientIn = client.getInputStream();
                final OutputStream clientOut = client.getOutputStream();
                final InputStream innerIn = inner.getInputStream();
                final OutputStream innerOut = inner.getOutputStream();
                start(() -> pipe(innerIn, clientOut, client, inner));
                start(() -> forwardRequests(clientIn, innerOut, client, inner));
            } catch (IOException e) {
                // closed
            }
        }
    }

    private static void start(Runnable r) {
        Thread t = new Thread(r, "gateway-front-io");
        t.setDaemon(true);
        t.start();
    }

    /** Request by request: the request line mended, then headers and a Content-Length body as they are. */
    private static void forwardRequests(InputStream in, OutputStream out, Socket a, Socket b) {
        try {
            String line;
            while ((line = readLine(in)) != null) {
                out.write(encodeTarget(line).getBytes(StandardCharsets.ISO_8859_1));
                long length = 0;
                boolean chunked = false;
                String header;
                do {
                    header = readLine(in);
                    if (header == null) {
                        return;
                    }
                    out.write(header.getBytes(StandardCharsets.ISO_8859_1));
                    String lower = header.toLowerCase();
                    if (lower.startsWith("content-length:")) {
                        length = Long.parseLong(lower.substring(15).trim());
                    } else if (lower.startsWith("transfer-encoding:") && lower.contains("chunked")) {
                        chunked = true;
                    }
                } while (!header.trim().isEmpty());
                out.flush();
                if (chunked) {
                    pipe(in, out, a, b);
                    return;
                }
                byte[] buffer = new byte[4096];
                while (length > 0) {
                    int n = in.read(buffer, 0, (int) Math.min(buffer.length, length));
                    if (n < 0) {
                        return;
                    }
                    out.write(buffer, 0, n);
                    length -= n;
                }
                out.flush();
            }
        } catch (IOException e) {
            // connection ended
        } finally {
            closeQuietly(a, b);
        }
    }

    private static String encodeTarget(String requestLine) {
        int first = requestLine.indexOf(' ');
        int last = requestLine.lastIndexOf(' ');
        if (first < 0 || last <= first) {
            return requestLine;
        }
        StringBuilder target = new StringBuilder();
        for (char c : requestLine.substring(first + 1, last).toCharArray()) {
            if (c <= 0x20 || c >= 0x7f || UNSAFE.indexOf(c) >= 0) {
                target.append(String.format("%%%02X", (int) c & 0xff));
            } else {
                target.append(c);
            }
        }
        return requestLine.substring(0, first + 1) + target + requestLine.substring(last);
    }

    /** One line with its line end, bytes as ISO-8859-1 chars; null at the end of the stream. */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) >= 0) {
            line.write(c);
            if (c == '\n') {
                break;
            }
        }
        return line.size() == 0 ? null : new String(line.toByteArray(), StandardCharsets.ISO_8859_1);
    }

    private static void pipe(InputStream in, OutputStream out, Socket a, Socket b) {
        try {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) >= 0) {
                out.write(buffer, 0, n);
                out.flush();
            }
        } catch (IOException e) {
            // connection ended
        } finally {
            closeQuietly(a, b);
        }
    }

    private static void closeQuietly(Socket a, Socket b) {
        try {
            a.close();
        } catch (IOException ignored) {
        }
        try {
            b.close();
        } catch (IOException ignored) {
        }
    }
}
