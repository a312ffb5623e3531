/*
 * Wraps a SocketAdapter that a factory builds only when a socket the factory accepts first needs
 * protocol selection or configuration. matchesSocket asks the factory directly without building
 * anything. The other calls go through resolveDelegate and do nothing, or return null, until a
 * delegate exists.
 */
package ssl.adapter;

import okhttp3.Protocol;

import java.util.List;

import javax.net.ssl.SSLSocket;

public final class LazySocketAdapter implements SocketAdapter {
    private SocketAdapter delegate;

    private final LazySocketAdapter.SocketAdapterFactory factory;

    public LazySocketAdapter(LazySocketAdapter.SocketAdapterFactory socketAdapterFactory) {
        factory = socketAdapterFactory;
    }

    // Creates the delegate on first use, once the factory accepts a socket.
    private final synchronized SocketAdapter resolveDelegate(SSLSocket socket) {
        // Once created, the delegate is reused for every later socket without asking the factory
        // again. Being synchronized keeps concurrent first calls from building two delegates.
        if (delegate == null && factory.matchesSocket(socket)) {
            delegate = factory.createAdapter(socket);
        }

        return delegate;
    }

    @Override
    public boolean matchesSocket(SSLSocket sslSocket) {
        return factory.matchesSocket(sslSocket);
    }

    @Override
    public String selectProtocol(SSLSocket sslSocket) {
        SocketAdapter adapter = resolveDelegate(sslSocket);
        return adapter != null ? adapter.selectProtocol(sslSocket) : null;
    }

    @Override
    public void configureSocket(SSLSocket sslSocket, String protocolName, List<? extends Protocol> protocols) {
        SocketAdapter adapter = resolveDelegate(sslSocket);
        if (adapter != null) {
            adapter.configureSocket(sslSocket, protocolName, protocols);
        }
    }

    @Override
    public boolean isSupported() {
        // Reports support whether or not a delegate has been created yet.
        return true;
    }

    public interface SocketAdapterFactory {
        SocketAdapter createAdapter(SSLSocket sslSocket);

        boolean matchesSocket(SSLSocket sslSocket);
    }
}
