/*
 * Contract for an adapter that checks whether it handles an SSLSocket, configures that socket with
 * protocols and reads back the selected protocol.
 */
package ssl.adapter;

import okhttp3.Protocol;

import java.util.List;

import javax.net.ssl.SSLSocket;

public interface SocketAdapter {
    boolean matchesSocket(SSLSocket sslSocket);

    String selectProtocol(SSLSocket sslSocket);

    void configureSocket(SSLSocket sslSocket, String protocolName,
                         List<? extends Protocol> protocols);

    boolean isSupported();
}
