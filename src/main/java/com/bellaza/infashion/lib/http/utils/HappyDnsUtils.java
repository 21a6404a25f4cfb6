package com.bellaza.infashion.lib.http.utils;

import com.qiniu.android.dns.DnsManager;
import com.qiniu.android.dns.Domain;
import com.qiniu.android.dns.IResolver;
import com.qiniu.android.dns.NetworkInfo;
import com.qiniu.android.dns.Record;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds the HappyDNS manager the OkHttp client resolves hosts with; the resolver asks the
 * system's name service and keeps the IPv4 answers.
 */
public class HappyDnsUtils {

    private static final int TTL_SECONDS = 600;

    public static DnsManager createDnsManager() {
        IResolver systemResolver = new IResolver() {
            @Override
            public Record[] resolve(Domain domain, NetworkInfo info) throws IOException {
                InetAddress[] addresses = InetAddress.getAllByName(domain.domain);
                long now = System.currentTimeMillis() / 1000;
                List<Record> records = new ArrayList<Record>();
                for (InetAddress address : addresses) {
                    if (address instanceof Inet4Address) {
                        records.add(new Record(address.getHostAddress(), Record.TYPE_A, TTL_SECONDS, now));
                    }
                }
                return records.toArray(new Record[records.size()]);
            }
        };
        return new DnsManager(NetworkInfo.normal, new IResolver[]{systemResolver});
    }
}
