/*
 * Sends one HTTPDNS query per host in requestUrls and pairs each full query URL with the raw
 * response text. The bellaza.server system property can replace the query server. The list goes
 * into a DetectNetworkResult and, when a BeanDetectNetworkStatistics is passed, into that bean as
 * well.
 */
package com.bellaza.infashion.testhelper.batch.task;

import com.bellaza.infashion.lib.download.BaseTask;
import com.bellaza.infashion.testhelper.batch.GetUrlResponseUtil;
import com.bellaza.infashion.testhelper.batch.bean.BeanDetectNetworkStatistics;
import com.bellaza.infashion.testhelper.batch.bean.BeanHttpDnsInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * HTTPDNS的排查
 */
public class GetHttpDnsInfoTask extends BaseTask<DetectNetworkResult> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Queried in this order, one blocking request after another, so the total time is the sum of
     * all the requests.
     */
    String[] requestUrls = {
            "www.app.example",
            "img01.cdn.example",
            "img02.cdn.example",
            "img05.cdn.example",
            "img07.cdn.example",
            "static.cdn.example",
            "upload.qiniu.com",
            "passport.app.example"
    };
    /**
     * The host name is appended directly after "dn=", with no encoding.
     */
    String DEFAULT_PATH = "http://119.29.29.29/d?dn=";

    public GetHttpDnsInfoTask(String id) {
        super(id);
    }

    @Override
    public DetectNetworkResult doTask(Object obj) throws Exception {
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 21053, new Class[]{Object.class}, DetectNetworkResult.class)) {
            return (DetectNetworkResult) PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 21053, new Class[]{Object.class}, DetectNetworkResult.class);
        }

        DetectNetworkResult result = new DetectNetworkResult(this.mId);
        List<BeanHttpDnsInfo> infos = new ArrayList<BeanHttpDnsInfo>();
        // -Dbellaza.server=HOST:PORT sends the HTTPDNS queries to that server instead (path and query kept)
        String server = System.getProperty("bellaza.server");
        // An unset or empty property keeps DEFAULT_PATH. Otherwise only the host literal is
        // replaced, so the "/d?dn=" part stays and each host is appended after it.
        String path = server == null || server.isEmpty() ? DEFAULT_PATH : DEFAULT_PATH.replace("119.29.29.29", server);
        for (int i = 0; i < requestUrls.length; i++) {
            String url = path + requestUrls[i];
            // Whatever getURLResponse returns is stored unchanged as the DNS info.
            String response = GetUrlResponseUtil.getURLResponse(url);
            BeanHttpDnsInfo info = new BeanHttpDnsInfo();
            // The address is the full query URL, not the bare host.
            info.setAddress(url);
            info.setDnsInfo(response);
            infos.add(info);
        }

        if (obj != null && obj instanceof BeanDetectNetworkStatistics) {
            ((BeanDetectNetworkStatistics) obj).setHttpDnsInfos(infos);
        }

        result.setDescription("DNS 信息");
        result.setDataSource(infos);
        return result;
    }
}
