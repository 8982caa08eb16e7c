package com.selrilia.angelschool.videoplayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * 本地 HTTP 代理：播放器向 127.0.0.1:port 请求，代理向原地址取数据转给播放器。
 * prebuffer 先把视频开头一段存进 C.getBufferDir()，之后从头开始的请求先读这段缓存，再从网络取剩下的部分。
 */
public class HttpGetProxy {
    private final int port;
    private ServerSocket server;

    public HttpGetProxy(int port) {
        this.port = port;
    }

    /**
     * 在后台线程里开始接受播放器的连接
     */
    public void asynStartProxy() {
        new Thread() {
            @Override
            public void run() {
                try {
                    server = new ServerSocket(port, 0, InetAddress.getByName("127.0.0.1"));
                    while (true) {
                        final Socket socket = server.accept();
                        new Thread() {
                            @Override
                            public void run() {
                                serve(socket);
                            }
                        }.start();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * @return [0] 原地址（用于预缓存），[1] 经本地代理的播放地址
     */
    public String[] getLocalURL(String url) {
        try {
            return new String[]{url, "http://127.0.0.1:" + port + "/" + URLEncoder.encode(url, "UTF-8")};
        } catch (IOException e) {
            return new String[]{url, url};
        }
    }

    /**
     * 把 url 的前 size 个字节存到缓存文件
     */
    public void prebuffer(String url, int size) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestProperty("Range", "bytes=0-" + (size - 1));
        InputStream in = conn.getInputStream();
        File dir = new File(C.getBufferDir());
        dir.mkdirs();
        OutputStream out;
        try {
            out = new FileOutputStream(cacheFile(url));
        } catch (IOException e) {
            in.close();
            conn.disconnect();
            throw e;
        }
        try {
            copy(in, out, size);
        } finally {
            in.close();
            out.close();
            conn.disconnect();
        }
    }

    private File cacheFile(String url) {
        return new File(C.getBufferDir(), Integer.toHexString(url.hashCode()) + ".buf");
    }

    private void serve(Socket socket) {
        HttpURLConnection conn = null;
        try {
            InputStream request = socket.getInputStream();
            String requestLine = readLine(request);
            long from = 0;
            String line;
            while ((line = readLine(request)) != null && line.length() > 0) {
                if (line.toLowerCase().startsWith("range: bytes=")) {
                    String start = line.substring("range: bytes=".length()).split("-")[0].trim();
                    from = start.length() == 0 ? 0 : Long.parseLong(start);
                }
            }
            if (requestLine == null || requestLine.split(" ").length < 2) {
                return;
            }
            String url = URLDecoder.decode(requestLine.split(" ")[1].substring(1), "UTF-8");
            OutputStream out = socket.getOutputStream();
            File cache = cacheFile(url);
            // 从头开始且有缓存时，先发缓存，再从缓存结束处接着取
            long cached = from == 0 && cache.exists() ? cache.length() : 0;
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestProperty("Range", "bytes=" + (from + cached) + "-");
            int code = conn.getResponseCode();
            long total = -1;
            String range = conn.getHeaderField("Content-Range");
            if (range != null && range.contains("/") && !range.endsWith("*")) {
                total = Long.parseLong(range.substring(range.indexOf('/') + 1).trim());
            } else if (code == 200) {
                // 服务器不支持分段：整份重新发送，不用缓存
                cached = 0;
                from = 0;
                total = conn.getContentLength();
            }
            StringBuilder head = new StringBuilder();
            head.append(from > 0 ? "HTTP/1.1 206 Partial Content\r\n" : "HTTP/1.1 200 OK\r\n");
            head.append("Accept-Ranges: bytes\r\n");
            if (conn.getContentType() != null) {
                head.append("Content-Type: ").append(conn.getContentType()).append("\r\n");
            }
            if (total >= 0) {
                head.append("Content-Length: ").append(total - from).append("\r\n");
                if (from > 0) {
                    head.append("Content-Range: bytes ").append(from).append('-').append(total - 1)
                            .append('/').append(total).append("\r\n");
                }
            }
            head.append("Connection: close\r\n\r\n");
            out.write(head.toString().getBytes("UTF-8"));
            if (cached > 0) {
                InputStream cacheIn = new FileInputStream(cache);
                try {
                    copy(cacheIn, out, cached);
                } finally {
                    cacheIn.close();
                }
            }
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            if (in != null) {
                try {
                    copy(in, out, Long.MAX_VALUE);
                } finally {
                    in.close();
                }
            }
            out.flush();
        } catch (IOException e) {
            // 播放器关闭连接（拖动进度时常见）
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') {
                sb.append((char) c);
            }
        }
        return c == -1 && sb.length() == 0 ? null : sb.toString();
    }

    private static void copy(InputStream in, OutputStream out, long max) throws IOException {
        byte[] buf = new byte[8192];
        long left = max;
        int n;
        while (left > 0 && (n = in.read(buf, 0, (int) Math.min(buf.length, left))) != -1) {
            out.write(buf, 0, n);
            left -= n;
        }
    }
}
