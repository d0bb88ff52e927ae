package dnscache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Cache of resolved addresses per domain, each list valid until its expiry time. The order of a
 * list is the order in which addresses are tried, so IP racing reorders it in place.
 */
public class DnsCacheManager {
    private static final DnsCacheManager INSTANCE = new DnsCacheManager();

    private final ConcurrentHashMap<String, Entry> entries = new ConcurrentHashMap<>();

    private DnsCacheManager() {
    }

    public static DnsCacheManager getInstance() {
        return INSTANCE;
    }

    /**
     * Stores the addresses of a domain for ttlSeconds from now.
     */
    public void putIps(String domain, List<String> ips, long ttlSeconds) {
        if (domain == null || ips == null || ips.isEmpty()) {
            return;
        }
        long expiresAt = System.currentTimeMillis() + Math.max(0L, ttlSeconds) * 1000L;
        entries.put(domain, new Entry(ips, expiresAt));
    }

    /**
     * Replaces the order of a domain's cached addresses, keeping its expiry time. A domain
     * without a cache entry is left uncached.
     */
    public void updateIps(String domain, List<String> ips) {
        if (domain == null || ips == null || ips.isEmpty()) {
            return;
        }
        entries.computeIfPresent(domain, (key, old) -> new Entry(ips, old.expiresAt));
    }

    /**
     * The cached addresses of a domain, or an empty list when none are cached or they expired.
     */
    public List<String> getIps(String domain) {
        if (domain == null) {
            return Collections.emptyList();
        }
        Entry entry = entries.get(domain);
        if (entry == null) {
            return Collections.emptyList();
        }
        if (entry.expiresAt < System.currentTimeMillis()) {
            entries.remove(domain, entry);
            return Collections.emptyList();
        }
        return entry.ips;
    }

    public void remove(String domain) {
        if (domain != null) {
            entries.remove(domain);
        }
    }

    private static final class Entry {
        final List<String> ips;

        final long expiresAt;

        Entry(List<String> ips, long expiresAt) {
            this.ips = Collections.unmodifiableList(new ArrayList<>(ips));
            this.expiresAt = expiresAt;
        }
    }
}
