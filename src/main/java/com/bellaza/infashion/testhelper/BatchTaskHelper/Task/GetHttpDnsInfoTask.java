/*
 * Runs an HTTP DNS query for each host in requestUrls, one after another. Each request URL is
 * DEFAULT_PATH with the host appended, fetched through GetUrlResponseUtil. Each query becomes a
 * BeanHttpDnsInfo holding the full request URL and the response text as returned, kept in array
 * order. The list goes into the result and, when the attachment is a BeanDetectNetworkStatistics,
 * into its httpdns slot.
 */
package com.bellaza.infashion.testhelper.BatchTaskHelper.Task;

import com.bellaza.infashion.testhelper.BatchTaskHelper.Bean.BeanDetectNetworkStatistics;
import com.bellaza.infashion.testhelper.BatchTaskHelper.Bean.BeanHttpDnsInfo;
import com.bellaza.infashion.testhelper.BatchTaskHelper.GetUrlResponseUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @des 获取HTTPDNS的接口
 * 进行http://119.29.29.29/d?dn=xxxx的请求
 */
public class GetHttpDnsInfoTask extends BaseTask<DetectNetworkResult> {

    String requestUrls[] = {"www.app.example", "img01.cdn.example", "img02.cdn.example", "img05.cdn.example", "img07.cdn.example", "res.cdn.example", "upload.qiniu.com", "passport.app.example"};
    String DEFAULT_PATH = "http://119.29.29.29/d?dn=";

    public GetHttpDnsInfoTask(String id) {
        super(id);
    }

    @Override
    public DetectNetworkResult doTask(Object objAttach) throws Exception {
        DetectNetworkResult result = new DetectNetworkResult(mId);
        List<BeanHttpDnsInfo> beanHttpDnsInfos = new ArrayList<>();
        for(int i = 0; i < requestUrls.length; i++ ){
            // For host "h" the request is DEFAULT_PATH followed directly by "h", with no encoding
            // of the host.
            String currentRequestUrl = DEFAULT_PATH + requestUrls[i];
            // Each request blocks in turn, so the task lasts as long as all eight requests
            // together.
            String responseString = GetUrlResponseUtil.getURLResponse(currentRequestUrl);
            BeanHttpDnsInfo beanHttpDnsInfo = new BeanHttpDnsInfo();
            beanHttpDnsInfo.setAddress(currentRequestUrl);
            beanHttpDnsInfo.setDnsInfo(responseString);
            beanHttpDnsInfos.add(beanHttpDnsInfo);
        }

        if(objAttach != null && objAttach instanceof BeanDetectNetworkStatistics){
            ((BeanDetectNetworkStatistics)objAttach).setHttpDnsInfos(beanHttpDnsInfos);
        }
        result.setDescription("DNS 信息");
        result.setDataSource(beanHttpDnsInfos);
        return result;
    }

}
