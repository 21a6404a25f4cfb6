/*
 * Rebuilds an H5 URL from its parsed parts and collects its non-empty query values, plus any added
 * parameters, into a map that is signed with a fetched timestamp. The constructor parses the URL
 * and, unless a non-empty sign is already present, adds the data provider's common parameters.
 * Callers then call generateUrl, which registers with Fetcher and waits for onFetched. start signs
 * mEncrypt with the time and appends either the plain sign or an encrypted carg value. It then
 * re-attaches the fragment and reports to the listener. mUrl, mEncrypt and mCommon are shared
 * mutable state, so putParam calls must happen before the timestamp arrives.
 */
package com.bellaza.infashion.lib.http.core;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.bellaza.infashion.lib.api.BellazaEncryptAPI;
import com.bellaza.infashion.lib.http.encrypt.Generator;
import com.bellaza.infashion.lib.http.timestamp.Fetcher;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.lib.in.http.Http;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * @Description: h5签名
 */
public class HtmlCore implements Fetcher.OnFetchedListener {

    public static final String TAG = "HtmlCore";

    /**签名key*/
    public static final String SIGN = "sign";

    /**
     * Robust patch hook: every method first asks PatchProxy.isSupport with its own id and, when
     * that is true, delegates to accessDispatch instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**加密方式*/
    private boolean mUseEncrypt = false;

    /**签名*/
    private HashMap<String, String> mEncrypt;
    /**
     * Only common parameters set in encrypt mode; they are serialized into carg rather than the
     * URL.
     */
    private HashMap<String, String> mCommon;

    /**mUrl*/
    private StringBuilder mUrl;

    /**fragment*/
    private String mUrlFragment;

    private Context mContext;
    private String mNetWorkType;
    private OnUrlGeneratedListener mOnUrlGeneratedListener;

    /**
     * success is false when the timestamp came back as "0"; url is the final, possibly signed,
     * address.
     */
    public interface OnUrlGeneratedListener {
        public void onGenerated(boolean success, String url);
    }
    
    /**
     * constructor
     *
     * @param url
     */
    public HtmlCore(Context context, String url, OnUrlGeneratedListener listener) {

        this.mContext = context;

        mEncrypt = new HashMap<String, String>();
        mCommon = new HashMap<String, String>();

        this.mOnUrlGeneratedListener = listener;

        // parseUrl fills mEncrypt and mUrlFragment as side effects, so it must run before the sign
        // check below reads mEncrypt.
        mUrl = parseUrl(url);

        //找到了sign不需要加签
        if (!TextUtils.isEmpty(mEncrypt.get("sign"))){
            if( mOnUrlGeneratedListener != null ){
                // Hands back the caller's original string untouched, fragment included, and
                // returns before common parameters are added.
                mOnUrlGeneratedListener.onGenerated( true, url );
            }
            return;
        }
        generateCommonParams();
    }


    /**
     * 放置url后面的参数，htmlcore解析前面的参数
     *
     * @param name
     * @param value
     */
    public void putParam (String name, String value){
        if ( PatchProxy.isSupport(new Object[]{name,value}, this, changeQuickRedirect, false, 10501, new Class[]{String.class,String.class}, void.class)){
            PatchProxy.accessDispatch(new Object[]{name,value}, this, changeQuickRedirect, false, 10501, new Class[]{String.class,String.class}, void.class);
            return;
        }
        // Blank names or values are ignored. A repeated name overwrites the map entry but is
        // appended to the URL again.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(value)){
            return;
        }
        name = name.trim();
        value = value.trim();
        mEncrypt.put(name, value);
        buildUrl(name, value);
    }

    /**
     * 解析url
     *
     * @param url
     * @return
     */
    private StringBuilder parseUrl( String url ){
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 10502, new Class[]{String.class}, StringBuilder.class)){
            return (StringBuilder) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 10502, new Class[]{String.class}, StringBuilder.class);
        }
        StringBuilder mParseUrl = new StringBuilder();
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        String path = uri.getPath();
        int port = uri.getPort();
        String query = uri.getQuery();

        // Uri.getPort returns -1 when the URL has no explicit port. Any user info is dropped
        // because only the host is kept.
        if (port != -1){
            mParseUrl.append(scheme).append("://").append(host).append(":").append(port).append(path);
        }else{
            mParseUrl.append(scheme).append("://").append(host).append(path);
        }


        if (!TextUtils.isEmpty(query)){
            // getQueryParameterNames yields each name once and getQueryParameter returns only its
            // first, decoded value. For example, a query "a=1&b=&c=x y&a=2" becomes "?a=1&c=x+y",
            // with mEncrypt holding a=1 and c="x y".
            Set<String> queryParameterNames =  uri.getQueryParameterNames();
            if (queryParameterNames != null){
                StringBuilder builder = new StringBuilder();
                for (String item : queryParameterNames){
                    String value = uri.getQueryParameter(item);
                    try{
                        // Parameters with empty values are dropped from both the URL and the
                        // signature. Kept values are stored raw in mEncrypt and URL-encoded in the URL.
                        if (!TextUtils.isEmpty(value)){
                            String valueEncode = URLEncoder.encode( value, "utf-8");
                            mEncrypt.put(item, value);
                            if (builder.length() > 0) {
                                builder.append("&");
                            }
                            builder.append(item).append("=").append(valueEncode);
                        }
                    }catch (UnsupportedEncodingException e){
                        e.printStackTrace();
                    }
                }
                if (builder.length() > 0) {
                    mParseUrl.append("?").append(builder);
                }
            }
        }

        // The fragment is kept out of mUrl so that later parameters land before it; start appends
        // it at the very end.
        mUrlFragment = uri.getFragment();

        return mParseUrl;
    }

    /**
     * start
     */
    public void generateUrl() {

        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 10503, new Class[]{}, void.class)) {
            PatchProxy.accessDispatch( new Object[]{}, this, changeQuickRedirect, false, 10503, new Class[]{}, void.class);

        }else{
            // The listener is added before fetch so that this instance's onFetched receives the
            // timestamp and runs start.
            Fetcher.getInstance().addListener( this );
            Fetcher.getInstance().fetch();
        }

    }

    @Override
    public void onFetched(String time) {

        if (PatchProxy.isSupport(new Object[]{time}, this, changeQuickRedirect, false, 10504, new Class[]{String.class}, void.class)){
            PatchProxy.accessDispatch(new Object[]{time}, this, changeQuickRedirect, false, 10504, new Class[]{String.class}, void.class);
            return;
        }
        start(time);
    }

    private void start(String time){

        if (PatchProxy.isSupport(new Object[]{time}, this, changeQuickRedirect, false, 10505, new Class[]{String.class}, void.class)){
            PatchProxy.accessDispatch(new Object[]{time}, this, changeQuickRedirect, false, 10505, new Class[]{String.class}, void.class);
            return;
        }
        // The sign covers everything in mEncrypt at this moment, so parameters added after the
        // callback are not signed.
        String sign = Generator.generate(mEncrypt, time);

        // carg is computed on both branches even though only the encrypt branch uses it.
        String carg = getCarg(sign);

        if (mUseEncrypt){
            buildUrl(ENCRYPT_KEY_PARAMETER, carg);
        }else{
            buildUrl(SIGN, sign);
        }

        // 添加mUrlFramgment
        if (!TextUtils.isEmpty(mUrlFragment)) {
            mUrl.append("#").append(mUrlFragment);
        }

        LogUtil.e("start", "mUrl: " + mUrl.toString());

        if( mOnUrlGeneratedListener == null ){
            return;
        }
        // A time of "0" is treated as a failed fetch. The URL, with a sign computed from "0", is
        // still delivered, but with success false.
        if( !"0".equals( time ) ){
            mOnUrlGeneratedListener.onGenerated( true, mUrl.toString() );
        }else{
            //失败
            mOnUrlGeneratedListener.onGenerated( false, mUrl.toString() );
        }
    }

    private void generateCommonParams () {

        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 10506, new Class[]{}, void.class)) {
            PatchProxy.accessDispatch( new Object[]{}, this, changeQuickRedirect, false, 10506, new Class[]{}, void.class);
        }else{
            try {
                if (!mUseEncrypt) {
                    // In plain mode, each common parameter goes through putParam, so it is both
                    // signed and visible in the URL.
                    Map<String, String> commonParameters = Http.sDataProvider.getCommonParameters();
                    if (commonParameters != null){
                        for (String key : commonParameters.keySet()){
                            String value = commonParameters.get(key);
                            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)){
                                putParam(key, commonParameters.get(key));
                            }
                        }
                    }
                } else {

                    // In encrypt mode, common parameters stay out of the URL and reach the server
                    // only inside carg.
                    Map<String, String> commonParameters = Http.sDataProvider.getCommonParameters();
                    if (commonParameters != null){
                        for (String key : commonParameters.keySet()){
                            String value = commonParameters.get(key);
                            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)){
                                setCommonParameter(key, commonParameters.get(key));
                            }
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * encode
     */
    private void buildUrl(String key, String value) {

        if (PatchProxy.isSupport(new Object[]{key,value}, this, changeQuickRedirect, false, 10507, new Class[]{String.class,String.class}, void.class)){
            PatchProxy.accessDispatch(new Object[]{key,value}, this, changeQuickRedirect, false, 10507, new Class[]{String.class,String.class}, void.class);
            return;
        }
        try {
            // Empty values are skipped entirely. Non-empty ones are UTF-8 form-encoded, so a space
            // becomes "+".
            if (!TextUtils.isEmpty(value)){
                value = URLEncoder.encode(value, "utf-8");
                if (mUrl != null) {

                    //直接浏览，拼在原有url后面
                    String url = mUrl.toString();
                    // Any '?' already in the URL means a query exists, so the pair is joined with
                    // '&'.
                    if (!TextUtils.isEmpty(url) && url.contains("?")) {
                        mUrl.append("&").append(key).append("=").append(value);
                        return;
                    }

                    String lastChar = mUrl.substring(mUrl.toString().length() - 1);
                    if ("/".equals(lastChar)) {
                        mUrl.replace(mUrl.length() - 1, mUrl.length(), "");
                    }
                    mUrl.append("?").append(key).append("=").append(value);
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * sdk通用参数
     *
     * @param name
     * @param value
     */
    private void setCommonParameter(String name, String value) {

        if (PatchProxy.isSupport(new Object[]{name,value}, this, changeQuickRedirect, false, 10508, new Class[]{String.class,String.class}, void.class)){
            PatchProxy.accessDispatch(new Object[]{name,value}, this, changeQuickRedirect, false, 10508, new Class[]{String.class,String.class}, void.class);
            return;
        }
        // Applies the same blank check and trimming as putParam, but mirrors the value into both
        // maps without touching the URL.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(value)){
            return;
        }
        name = name.trim();
        value = value.trim();
        mCommon.put(name, value);
        mEncrypt.put(name, value);
    }

    /**
     * 签名和通用参数加密
     */
    private String getCarg(String sign) {

        String carg;
        if (PatchProxy.isSupport(new Object[]{sign}, this, changeQuickRedirect, false, 10509, new Class[]{String.class}, String.class)){
            carg = (String) PatchProxy.accessDispatch(new Object[]{sign}, this, changeQuickRedirect, false, 10509, new Class[]{String.class}, String.class);
        }else{
            // The plaintext is "sign=" followed by the sign, then '&' and Generator.order's
            // rendering of mCommon. It is encrypted with "_dcarg" passed as the second argument.
            String carg_org = SIGN + "=" + sign + "&" + Generator.order(mCommon);
            carg = BellazaEncryptAPI.instance().encrypt(carg_org, ENCRYPT_KEY_PARAMETER);
        }
        return carg;
    }

    /**加密参数名*/
    public static final String ENCRYPT_KEY_PARAMETER = "_dcarg";
}
