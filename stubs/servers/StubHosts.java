/*
 * Stand-in routing, not part of the app: points the fixed server addresses named in the code at
 * the stand-in servers on this machine. The setting is the system property "stub.hosts" (or the
 * environment variable STUB_HOSTS), a comma-separated list of host[:port]=127.0.0.1:port; each
 * named host is then reached through that local stand-in as an HTTP proxy, and every other host
 * goes out as usual.
 */
package servers;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StubHosts extends ProxySelector {
    private static final Map<String, InetSocketAddress> ROUTES = new LinkedHashMap<>();
    private static ProxySelector fallback;

    /** Reads the setting and installs the routes it names for hosts not routed yet. */
    public static synchronized Map<String, InetSocketAddress> install() {
        return install(System.getProperty("stub.hosts", System.getenv("STUB_HOSTS")), false);
    }

    /** Installs the routes of spec, replacing those of the same hosts; returns the routes in force. */
    public static synchronized Map<String, InetSocketAddress> install(String spec) {
        return install(spec, true);
    }

    private static Map<String, InetSocketAddress> install(String spec, boolean replace) {
        if (spec != null) {
            for (String entry : spec.split(",")) {
                String[] pair = entry.trim().split("=");
                if (pair.length != 2) continue;
                String[] target = pair[1].trim().split(":");
                String host = pair[0].trim().toLowerCase();
                if (replace || !ROUTES.containsKey(host)) {
                    ROUTES.put(host, new InetSocketAddress(target[0], Integer.parseInt(target[1])));
                }
            }
        }
        ProxySelector current = ProxySelector.getDefault();
        if (!(current instanceof StubHosts)) {
            // A StubHosts of another class loader (another Robolectric sandbox) is replaced, not chained.
            fallback = current != null && current.getClass().getName().equals(StubHosts.class.getName()) ? null : current;
            ProxySelector.setDefault(new StubHosts());
        }
        return Collections.unmodifiableMap(ROUTES);
    }

    @Override
    public synchronized List<Proxy> select(URI uri) {
        String host = uri.getHost() == null ? "" : uri.getHost().toLowerCase();
        int port = uri.getPort() != -1 ? uri.getPort() : ("https".equals(uri.getScheme()) ? 443 : 80);
        InetSocketAddress local = ROUTES.get(host + ":" + port);
        if (local == null) local = ROUTES.get(host);
        if (local != null) return Collections.singletonList(new Proxy(Proxy.Type.HTTP, local));
        return fallback != null ? fallback.select(uri) : Collections.singletonList(Proxy.NO_PROXY);
    }

    /**
     * A failed route is ignored here, and null arguments are accepted without error, although
     * ProxySelector's contract has connectFailed throw IllegalArgumentException when any argument
     * is null.
     */
    @Override
    public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
    }
}
