/*
 * Resolves host names through the system resolver for the HTTP DNS layer, reporting DNS type 1.
 * lookup and multiLookup both go through resolveLocal. resolveLocal filters the addresses with
 * toHostAddresses and builds a DnsData that records the addresses, the loopback string and the
 * lookup time.
 */
package app.dns;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hihonor.hm.httpdns.data.entity.DnsData;
import com.hihonor.hm.httpdns.dns.IDns;

import httpdns.HttpDnsLog;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LocalDnsResolver implements IDns {

    private static final String TAG = "LocalDns";

    @Override
    public int getDnsType() {
        return 1;
    }

    @Override
    @Nullable
    public DnsData lookup(String hostname) {
        return resolveLocal(hostname);
    }

    @Override
    @NonNull
    public List<DnsData> multiLookup(List<String> hostnames) {
        // Returns one entry per input hostname, in input order. When local resolution yields
        // nothing, the value from DnsData.m is used for that entry.
        if (hostnames == null || hostnames.isEmpty()) {
            return Collections.emptyList();
        } else {
            List<DnsData> result = new ArrayList<>();
            for (String hostname : hostnames) {
                DnsData dnsData = resolveLocal(hostname);
                if (dnsData == null) {
                    dnsData = DnsData.m(hostname, getDnsType());
                    result.add(dnsData);
                } else {
                    result.add(dnsData);
                }
            }
            return result;
        }
    }

    /**
     * Returns null if the host is unknown, if no addresses come back, or if filtering leaves none,
     * so private-only hosts count as unresolved.
     */
    @Nullable
    public final DnsData resolveLocal(String domain) {
        try {
            InetAddress[] inetAddresses = InetAddress.getAllByName(domain);
            if (inetAddresses == null || inetAddresses.length == 0) {
                return null;
            }
            List<String> hostAddresses = toHostAddresses(inetAddresses);
            if (hostAddresses.isEmpty()) {
                return null;
            }
            DnsData.b_2 builder = new DnsData.b_2(domain);
            builder.n(1);
            builder.j(hostAddresses);
            builder.l("127.0.0.1");
            builder.k(System.currentTimeMillis());
            HttpDnsLog.logDebug(TAG, "[getLocalDns]: host " + domain + " look up from local dns success.");
            return builder.h();
        } catch (UnknownHostException e) {
            HttpDnsLog.logError(TAG, "local dns error:" + e.getMessage());
            return null;
        }
    }

    @NonNull
    public static List<String> toHostAddresses(@NonNull InetAddress[] inetAddresses) {
        List<String> hostAddresses4 = new ArrayList<>();
        List<String> hostAddresses6 = new ArrayList<>();
        for (InetAddress inetAddress : inetAddresses) {
            if (inetAddress == null || inetAddress.isLoopbackAddress()
                    || inetAddress.isLinkLocalAddress() || inetAddress.isSiteLocalAddress()) {
                continue;
            }
            String hostAddress = inetAddress.getHostAddress();
            if (inetAddress instanceof Inet4Address) {
                hostAddresses4.add(hostAddress);
            } else {
                hostAddresses6.add(hostAddress);
            }
        }
        hostAddresses4.addAll(hostAddresses6);
        return hostAddresses4;
    }
}
