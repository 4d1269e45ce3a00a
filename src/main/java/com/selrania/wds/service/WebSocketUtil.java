/*
 * Keeps one WebSocket connection to the server's push endpoint and forwards its events to a
 * WebSocketCallBack. connect builds and opens the client when none exists or the current one is
 * closed. It then starts a watchdog thread that checks every five seconds and, while the client
 * exists but is closed, asks a Handler to call connect again. The client is held in a static
 * field, so all instances share and replace the same connection. stopWebSocket closes and clears
 * the client, which keeps the watchdog from reconnecting; stopWebSocketProtect ends the watchdog
 * itself.
 */
package com.selrania.wds.service;

import android.os.Handler;
import android.os.Message;

import com.selrania.wds.MyApplication;

import java.net.URI;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import org.java_websocket.drafts.Draft_6455;
import org.xutils.common.util.LogUtil;

public class WebSocketUtil {
    /**
     * Static, so a second instance's connect or stop acts on this same client.
     */
    public static WebSocketClient webSocketClient;
    private WebSocketCallBack webSocketCallBack;
    /**
     * Set to true here and changed by no method of the class, so the watchdog's reconnect test
     * depends on its other two conditions.
     */
    private boolean isKeepWebSocket = true;
    public static String url="ws://192.168.2.220:8080/PushMessage/websocket/";
    /**
     * Appended directly to the base path with no separator; reConnect replaces it.
     */
    public String host = "";
    public static SSLSocketFactory ssl;

    public WebSocketUtil() {
    }

    public WebSocketUtil(String host,WebSocketCallBack webSocketCallBack) {
        this.webSocketCallBack = webSocketCallBack;
        this.host = host;
    }

    //保活线程
    private Thread socketTread = null;

    /**
     * Connects only when both the client and the socket factory were created; an
     * IllegalStateException thrown while connecting is dropped.
     */
    private void connectWebSocket() {
        try {
            webSocketClient = initWebSocket();
            ssl = getSSL();
            if (webSocketClient != null && ssl != null) {
                webSocketClient.connect();
            }
        } catch (IllegalStateException e) {
        }
    }

    private WebSocketClient getWebSocket() {
        return webSocketClient;
    }

    /**
     * Starts the watchdog at most once while socketTread is set; later calls do nothing.
     */
    private void initProtectLis() {
        if (socketTread == null) {
            socketTread = new Thread() {
                @Override
                public void run() {
                    for (; ; ) {
                        try {
                            // Sleeping first means a closed client is noticed up to five seconds
                            // late; an interrupt during the sleep ends the loop.
                            Thread.sleep(5000);
                            if (getWebSocket() != null && getWebSocket().isClosed() && isKeepWebSocket) {
                                // Reconnecting is posted to the handler instead of run here, so
                                // connect runs on the handler's thread.
                                handler.sendEmptyMessage(1);
                            }
                        } catch (InterruptedException e) {
                            break;
                        }
                    }
                }

            };
            socketTread.start();
        }
    }

    private WebSocketClient initWebSocket() {
        String baseUrl = "ws" + MyApplication.getInstance().getIpAddress().substring(4) +
                "/PushMessage/websocket";
        LogUtil.d(baseUrl + host);
        try {
            // Each callback is skipped when no WebSocketCallBack was supplied.
            return new WebSocketClient(new URI(baseUrl + host), new Draft_6455()) {
                @Override
                public void onOpen(ServerHandshake handshakedata) {
                    if (webSocketCallBack != null) {
                        webSocketCallBack.onOpen();
                    }
                    LogUtil.d("链接成功");
                }

                @Override
                public void onMessage(String message) {
                    LogUtil.d("推送消息:" + message);
                    if (webSocketCallBack != null) {
                        webSocketCallBack.onMessage(message);
                    }
                }

                @Override
                public void onClose(int code, String reason, boolean remote) {
                    if (webSocketCallBack != null) {
                        webSocketCallBack.onClose();
                    }
                }

                @Override
                public void onError(Exception ex) {
                    if (webSocketCallBack != null) {
                        webSocketCallBack.onError(ex.getMessage());
                    }
                }
            };
        } catch (Exception e) {
        }
        // Reached when building the URI or the client throws; connectWebSocket then skips
        // connecting.
        return null;
    }

    /**
     * Bound to the thread that creates this object; message 1 comes only from the watchdog.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    connect();
                    break;
            }
        }

        ;
    };

    /**
     * A client that is not closed is left as it is, and the watchdog is started on every path.
     */
    public void connect() {
        if (webSocketClient == null) {
            connectWebSocket();
        } else if (webSocketClient.isClosed()) {
            connectWebSocket();
        }
        initProtectLis();
    }

    public SSLSocketFactory getSSL() {
        try {
            SSLContext ctx = SSLContext.getInstance("TLS");
            // Create a trust manager that does not validate certificate chains
            TrustManager[] tm = new TrustManager[]{new X509TrustManager() {
                @Override
                public void checkClientTrusted(
                        java.security.cert.X509Certificate[] chain, String authType)
                        throws java.security.cert.CertificateException {
                }

                @Override
                public void checkServerTrusted(
                        java.security.cert.X509Certificate[] chain, String authType)
                        throws java.security.cert.CertificateException {
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }
            }};
            // Init the SSLContext with a TrustManager[] and SecureRandom()
            ctx.init(null, tm, new SecureRandom());
            return ctx.getSocketFactory();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        } catch (KeyManagementException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 重连机制
     */
    public void reConnect(String host) {
        // Closes and clears the old client before building one for the new host; unlike connect,
        // it does not start the watchdog.
        this.host = host;
        stopWebSocket();
        connectWebSocket();
    }

    public void sendMsg(String msg) {
        // A message sent while the socket is not open is dropped without notice.
        if (getWebSocket() != null && getWebSocket().isOpen()) {
            getWebSocket().send(msg);
        }
    }

    public void stopWebSocket() {
        if (webSocketClient != null) {
            webSocketClient.close();
            // Clearing the field stops the watchdog, which checks for null first, from reopening
            // the connection that was just closed.
            webSocketClient = null;
        }
    }

    public void stopWebSocketProtect() {
        if (socketTread != null) {
            socketTread.interrupt();
            // Setting the field to null lets a later connect start a fresh watchdog.
            socketTread = null;
        }
    }


    /**
     * onError receives only the exception's message, which may be null.
     */
    public interface WebSocketCallBack {
        void onOpen();

        void onMessage(String s);

        void onClose();

        void onError(String s);
    }
}
