package dnsclient;

import android.content.Context;

import androidx.annotation.NonNull;

import app.dns.LocalDnsResolver;
import app.logging.HnLogger;
import app.network.dns.DnsNetworkStrategy;

import com.hihonor.hm.httpdns.dns.IDns;

import dnscache.DnsCacheManager;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import okhttp3.Dns;

/**
 * The DNS of the network client: answers from the address cache, else asks the system resolver
 * and caches the answer for the configured time; when the system can't resolve a host, the
 * configured alternate addresses are used. Its resolver is the local one: resolving over HTTP
 * needs the HTTPDNS cloud service.
 */
public class HttpDnsClient implements Dns {
    private static final String TAG = "HttpDnsClient";

    private final Context context;

    private final DnsNetworkStrategy.HttpDnsConfig config;

    private final IDns resolver = new LocalDnsResolver();

    public HttpDnsClient(Context context, DnsNetworkStrategy.HttpDnsConfig config) {
        this.context = context;
        this.config = config;
    }

    /**
     * The resolver behind this client.
     */
    public IDns getResolver() {
        return resolver;
    }

    @NonNull
    @Override
    public List<InetAddress> lookup(@NonNull String hostname) throws UnknownHostException {
        List<String> cached = DnsCacheManager.getInstance().getIps(hostname);
        if (!cached.isEmpty()) {
            List<InetAddress> addresses = toAddresses(hostname, cached);
            if (!addresses.isEmpty()) {
                return addresses;
            }
        }
        try {
            List<InetAddress> addresses = Dns.SYSTEM.lookup(hostname);
            cache(hostname, addresses);
            return addresses;
        } catch (UnknownHostException e) {
            List<InetAddress> alternates = toAddresses(hostname, getAlternateIps(hostname));
            if (alternates.isEmpty()) {
                throw e;
            }
            HnLogger.info(TAG, "lookup uses alternate ips, count=" + alternates.size());
            return alternates;
        }
    }

    /**
     * Drops the cached addresses of the host and resolves it again.
     *
     * @return true when fresh addresses were found and cached
     */
    public boolean refreshCache(String host) {
        if (host == null || host.isEmpty()) {
            return false;
        }
        DnsCacheManager.getInstance().remove(host);
        try {
            List<InetAddress> addresses = Dns.SYSTEM.lookup(host);
            cache(host, addresses);
            return !addresses.isEmpty();
        } catch (UnknownHostException e) {
            HnLogger.warn(TAG, "refreshCache failed: " + e.getMessage());
            return false;
        }
    }

    private void cache(String host, List<InetAddress> addresses) {
        List<String> ips = new ArrayList<>();
        for (InetAddress address : addresses) {
            ips.add(address.getHostAddress());
        }
        DnsCacheManager.getInstance().putIps(host, ips, config == null ? 0L : config.ttl);
    }

    private List<String> getAlternateIps(String host) {
        List<String> ips = new ArrayList<>();
        Map<String, Collection<String>> alternates = config == null ? null : config.getAlternateIps();
        if (alternates != null && alternates.get(host) != null) {
            ips.addAll(alternates.get(host));
        }
        return ips;
    }

    /**
     * Turns literal IP addresses into InetAddress objects carrying the host name; entries that
     * are not IP literals are skipped.
     */
    private static List<InetAddress> toAddresses(String host, List<String> ips) {
        List<InetAddress> addresses = new ArrayList<>();
        for (String ip : ips) {
            byte[] raw = parseIp(ip);
            if (raw == null) {
                continue;
            }
            try {
                addresses.add(InetAddress.getByAddress(host, raw));
            } catch (UnknownHostException e) {
                // Only thrown for a bad address length, which parseIp never returns.
            }
        }
        return addresses;
    }

    private static byte[] parseIp(String ip) {
        if (ip == null || ip.isEmpty()) {
            return null;
        }
        if (ip.indexOf(':') >= 0) {
            return parseIpv6(ip);
        }
        String[] parts = ip.split("\\.", -1);
        if (parts.length != 4) {
            return null;
        }
        byte[] raw = new byte[4];
        for (int i = 0; i < 4; i++) {
            int value = parsePart(parts[i], 10, 3);
            if (value < 0 || value > 255) {
                return null;
            }
            raw[i] = (byte) value;
        }
        return raw;
    }

    /**
     * Parses a full or "::"-shortened IPv6 literal without an embedded IPv4 part.
     */
    private static byte[] parseIpv6(String ip) {
        String[] halves = ip.split("::", -1);
        if (halves.length > 2) {
            return null;
        }
        String[] head = halves[0].isEmpty() ? new String[0] : halves[0].split(":", -1);
        String[] tail = halves.length == 2 && !halves[1].isEmpty() ? halves[1].split(":", -1) : new String[0];
        int groups = head.length + tail.length;
        if (groups > 8 || (halves.length == 1 && groups != 8)) {
            return null;
        }
        byte[] raw = new byte[16];
        for (int i = 0; i < head.length; i++) {
            if (!putGroup(raw, i, head[i])) {
                return null;
            }
        }
        for (int i = 0; i < tail.length; i++) {
            if (!putGroup(raw, 8 - tail.length + i, tail[i])) {
                return null;
            }
        }
        return raw;
    }

    private static boolean putGroup(byte[] raw, int group, String text) {
        int value = parsePart(text, 16, 4);
        if (value < 0 || value > 0xFFFF) {
            return false;
        }
        raw[group * 2] = (byte) (value >>> 8);
        raw[group * 2 + 1] = (byte) value;
        return true;
    }

    private static int parsePart(String text, int radix, int maxDigits) {
        if (text.isEmpty() || text.length() > maxDigits) {
            return -1;
        }
        try {
            return Integer.parseInt(text, radix);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
