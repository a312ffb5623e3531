package ssl.adapter;

import ec.c0_2;

import java.util.List;

import javax.net.ssl.SSLSocket;

/**
 * Per-socket protocol handling; LazySocketAdapter forwards calls to one of these.
 */
public interface SocketAdapter {
    boolean matchesSocket(SSLSocket sslSocket);

    String selectProtocol(SSLSocket sslSocket);

    void configureSocket(SSLSocket sslSocket, String protocolName,
                         List<? extends c0_2> protocols);

    boolean isSupported();
}
