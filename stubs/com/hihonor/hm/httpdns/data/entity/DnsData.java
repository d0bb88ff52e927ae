// Stand-in for the maker's HTTPDNS SDK resolution record, which can't be had here.
package com.hihonor.hm.httpdns.data.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DnsData {
    private final String host;
    private final int analysisType;
    private final List<String> ips;
    private final String dnsServer;
    private final long time;
    private final boolean cache;

    private DnsData(b_2 builder) {
        this.host = builder.host;
        this.analysisType = builder.analysisType;
        this.ips = Collections.unmodifiableList(new ArrayList<>(builder.ips));
        this.dnsServer = builder.dnsServer;
        this.time = builder.time;
        this.cache = false;
    }

    /** A failed record: the host with this resolution type and no addresses. */
    public static DnsData m(String host, int analysisType) {
        return new b_2(host).n(analysisType).h();
    }

    public String getHost() {
        return host;
    }

    public int getAnalysisType() {
        return analysisType;
    }

    /** Resolved when at least one address was found. */
    public boolean isSuccess() {
        return !ips.isEmpty();
    }

    /** Whether the record was served from a cache. */
    public boolean isCache() {
        return cache;
    }

    /** Builder (obfuscated name kept as callers use it). */
    public static class b_2 {
        private final String host;
        private int analysisType;
        private List<String> ips = Collections.emptyList();
        private String dnsServer;
        private long time;

        public b_2(String host) {
            this.host = host;
        }

        /** Resolution type. */
        public b_2 n(int analysisType) {
            this.analysisType = analysisType;
            return this;
        }

        /** Resolved addresses. */
        public b_2 j(List<String> ips) {
            this.ips = ips == null ? Collections.emptyList() : ips;
            return this;
        }

        /** The DNS server that answered. */
        public b_2 l(String dnsServer) {
            this.dnsServer = dnsServer;
            return this;
        }

        /** Resolution time in milliseconds. */
        public b_2 k(long time) {
            this.time = time;
            return this;
        }

        /** Builds the record. */
        public DnsData h() {
            return new DnsData(this);
        }
    }
}
