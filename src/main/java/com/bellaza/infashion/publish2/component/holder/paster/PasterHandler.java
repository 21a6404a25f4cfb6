/*
 * Turns a server paster description into placed stickers and reports the outcome through
 * OnPasterHandlerListener. handlePasterInfo routes by play_type. The get route asks AKeyUseUtil
 * for a ready layout and converts it. The face route picks random paster groups, downloads their
 * images and places one group on each detected face. The ai route first fetches details over HTTP,
 * then falls into one of those two routes. Results reach the listener as onComplete with pasters
 * and word art, or as onFail; the shared isAIRequest flag holds back onStart for AI requests.
 */
package com.bellaza.infashion.publish2.component.holder.paster;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.bean.akeyuse.BeanAKeyUse;
import com.bellaza.infashion.lib.bean.paster.BeanAKeyUseLocation;
import com.bellaza.infashion.lib.bean.paster.BeanArtText;
import com.bellaza.infashion.lib.bean.paster.BeanPaster;
import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.face.FaceInfo;
import com.bellaza.infashion.lib.function.BatchFileDownLoader;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.util.AKeyUseUtil;
import com.bellaza.infashion.lib.util.NumberUtil;
import com.bellaza.infashion.lib.util.PasterUtils;
import com.bellaza.infashion.lib.util.in.ImageUtils;
import com.bellaza.infashion.lib.view.np.ULog;
import com.bellaza.infashion.lib.wrapper.facepaster.InFaceLabel;
import com.bellaza.infashion.publish.component.publish.bean.BeanBaseOneKeyFacePaster;
import com.bellaza.infashion.publish.component.publish.bean.BeanFacePaster;
import com.bellaza.infashion.publish2.bean.BeanAIPaster;
import com.bellaza.infashion.publish2.component.function.ContainerCalculateUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PasterHandler {

    /**
     * Each method starts with a PatchProxy check against this field. When a patch claims the
     * method, its dispatched result is returned and the body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 一键使用贴图
     */
    public static final String TYPE_GET = "get";
    /**
     * 人脸匹配贴图
     */
    public static final String TYPE_FACE = "face";
    /**
     * AI
     */
    public static final String TYPE_AI = "ai";
    /**
     * Source of the current face info, bitmap size, maximum container size and current scale used
     * to place face pasters.
     */
    private PasterHolder mHolder;
    /**
     * Used for HTTP requests, downloads and bitmap loading, and cast to BaseActivity once
     * downloads finish, so it must be a BaseActivity.
     */
    private Context mContext;
    /**
     * Receives every onStart, onComplete and onFail forwarded by this handler and is called
     * without a null check.
     */
    private OnPasterHandlerListener mListener;
    /**
     * Set only by handlePasterInfo and read by onStart; it stays as set until the next
     * handlePasterInfo call, including during direct calls to the public random methods.
     */
    private boolean isAIRequest;

    /**
     * Only stores its arguments; no request starts until handlePasterInfo or one of the random
     * methods is called.
     */
    public PasterHandler(OnPasterHandlerListener listener, Context context, PasterHolder holder) {
        mListener = listener;
        mContext = context;
        mHolder = holder;
    }

    /**
     * Dispatches on play_type. The face type uses data.list, while the get and ai types take the
     * whole row. An unknown type does nothing and reports nothing.
     */
    public void handlePasterInfo(BeanBaseOneKeyFacePaster.RowPaster data, String fromWhere){
        if (PatchProxy.isSupport(new Object[]{data,fromWhere},this,changeQuickRedirect,false,19485,new Class[]{BeanBaseOneKeyFacePaster.RowPaster.class,String.class},Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data,fromWhere},this,changeQuickRedirect,false,19485,new Class[]{BeanBaseOneKeyFacePaster.RowPaster.class,String.class},Void.TYPE);
            return;
        }
        // Reset first so a previous AI request does not keep suppressing onStart for a later face
        // or get request.
        isAIRequest = false;
        // An empty or null type returns silently, with no onFail, so the listener gets no callback
        // at all.
        if (TextUtils.isEmpty(data.play_type)) return;
        if (TYPE_FACE.equals(data.play_type)) {
            randomUseFacePaster(data.list, fromWhere);
        } else if (TYPE_GET.equals(data.play_type)) {
            randomUseAKeyPaster(data, fromWhere);
        } else if (TYPE_AI.equals(data.play_type)) {
            // Set before the call so any onStart raised further down the AI flow, such as from
            // downloadPasters, is not forwarded.
            isAIRequest = true;
            randomUseAIPaster(data, fromWhere);
        }
    }

    /**
     * Sends the row id to the client/ai/detail endpoint and returns true at once; the real outcome
     * arrives later through the listener.
     */
    public boolean randomUseAIPaster(BeanBaseOneKeyFacePaster.RowPaster data, final String fromWhere){
        if (PatchProxy.isSupport(new Object[]{data,fromWhere},this,changeQuickRedirect,false,19486,new Class[]{BeanBaseOneKeyFacePaster.RowPaster.class,String.class},Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{data,fromWhere},this,changeQuickRedirect,false,19486,new Class[]{BeanBaseOneKeyFacePaster.RowPaster.class,String.class},Boolean.TYPE);
        }
        HttpLauncher launcher = new HttpLauncher(mContext, 0,Constants.Link.HOST,"client/ai/detail");
        launcher.putParam("id",data.id);
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object obj) {
                if (PatchProxy.isSupport(new Object[]{obj},this,changeQuickRedirect,false,19496,new Class[]{Object.class},Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{obj},this,changeQuickRedirect,false,19496,new Class[]{Object.class},Void.TYPE);
                    return;
                }
                // A successful call with no parsed body is treated as a failure.
                if (null == obj) {
                    onFail();

                } else {
                    final BeanAIPaster data = (BeanAIPaster) obj;
                    if (data.succ && data.data != null) {
                        // "get" is used when present, otherwise "face". When both are null, onFail
                        // is called.
                        if (data.data.get != null){
                            BeanAKeyUse aKey = new BeanAKeyUse();
                            aKey.data = data.data.get;
                            // Downloads the get layout returned by the AI endpoint and, on
                            // success, sends it through the same usePaster path as the get route.
                            AKeyUseUtil.startDownload(mContext, aKey, null, new AKeyUseUtil.DefaultAKeyUseListener() {
                                @Override
                                public boolean onSuccess(BeanAKeyUse data) {
                                    if (PatchProxy.isSupport(new Object[]{data},this,changeQuickRedirect,false,19498,new Class[]{BeanAKeyUse.class},Boolean.TYPE)) {
                                        return (boolean) PatchProxy.accessDispatch(new Object[]{data},this,changeQuickRedirect,false,19498,new Class[]{BeanAKeyUse.class},Boolean.TYPE);
                                    }
                                    usePaster(data, fromWhere);
                                    return true;
                                }

                                @Override
                                public void onFailure(int code) {
                                    if (PatchProxy.isSupport(new Object[]{code},this,changeQuickRedirect,false,19499,new Class[]{Integer.TYPE},Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[]{code},this,changeQuickRedirect,false,19499,new Class[]{Integer.TYPE},Void.TYPE);
                                        return;
                                    }
                                    // The default handling runs first; then the listener is told
                                    // of the failure and a log line is recorded.
                                    super.onFailure(code);
                                    onFail();
                                    ULog.record("download paster fail");
                                }
                            });
                            // Returning here keeps the shared onFail below from firing after a
                            // download has been started.
                            return;
                        }
                        if (data.data.face != null) {
                            // Face pasters from this response carry the caller's fromWhere.
                            randomUseFacePaster(data.data.face, fromWhere);
                            return;
                        }
                    }
                    // Reached when succ is false, when data is null, or when neither get nor face
                    // is present.
                    onFail();
                }
            }

            @Override
            public void doFailure(int errorno, String errormsg) {
                if (PatchProxy.isSupport(new Object[]{errorno,errormsg},this,changeQuickRedirect,false,19497,new Class[]{Integer.TYPE,String.class},Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{errorno,errormsg},this,changeQuickRedirect,false,19497,new Class[]{Integer.TYPE,String.class},Void.TYPE);
                    return;
                }
                onFail();
            }
        });
        // The response body is parsed into BeanAIPaster, which is the object doSuccess casts.
        launcher.excute(BeanAIPaster.class);
        // True only means the request was started, not that pasters were placed.
        return true;
    }

    /**
     * 随机贴图
     */
    public boolean randomUseAKeyPaster(BeanBaseOneKeyFacePaster.RowPaster data,final String fromWhere) {
        if (PatchProxy.isSupport(new Object[]{data,fromWhere},this,changeQuickRedirect,false,19487,new Class[]{BeanBaseOneKeyFacePaster.RowPaster.class,String.class},Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{data,fromWhere},this,changeQuickRedirect,false,19487,new Class[]{BeanBaseOneKeyFacePaster.RowPaster.class,String.class},Boolean.TYPE);
        }
        // A null row, a null get_list or an empty one fails right away, with onFail and a false
        // result.
        if (data == null || data.get_list == null || data.get_list.size() == 0) {
            ULog.record("randomUseAKeyPaster fail,data is null");
            onFail();
            return false;
        }
        // Asks for one index between 0 and size - 1; with four entries, one index from 0 to 3 is
        // returned. A null result counts as failure.
        List<Integer> pickRandomNumbers = NumberUtil.pickRandomNumbers(0, data.get_list.size() - 1, 1);
        if (pickRandomNumbers == null) {
            onFail();
            return false;
        }
        for (int index : pickRandomNumbers) {
            BeanBaseOneKeyFacePaster.ItemOneKeyPaster itemOneKeyPaster = data.get_list.get(index);
            // A null entry at the picked index is skipped, and no listener call is made for it.
            if (itemOneKeyPaster != null) {
                // onStart is raised before the asynchronous use request so the listener can show
                // progress; it is suppressed when isAIRequest is set.
                onStart();
                AKeyUseUtil.AKeyUserInfo keyUserInfo = new AKeyUseUtil.AKeyUserInfo();
                keyUserInfo.pid = itemOneKeyPaster.pid;
                keyUserInfo.pcid = itemOneKeyPaster.pcid;
                keyUserInfo.type = 0;
                AKeyUseUtil.use(mContext, keyUserInfo, new AKeyUseUtil.DefaultAKeyUseListener() {
                    @Override
                    public boolean onSuccess(BeanAKeyUse data) {
                        if (PatchProxy.isSupport(new Object[]{data},this,changeQuickRedirect,false,19500,new Class[]{BeanAKeyUse.class},Boolean.TYPE)) {
                            return (boolean) PatchProxy.accessDispatch(new Object[]{data},this,changeQuickRedirect,false,19500,new Class[]{BeanAKeyUse.class},Boolean.TYPE);
                        }
                        // The returned layout is converted and delivered through usePaster,
                        // carrying the caller's fromWhere.
                        usePaster(data, fromWhere);
                        return true;
                    }

                    @Override
                    public void onFailure(int code) {
                        if (PatchProxy.isSupport(new Object[]{code},this,changeQuickRedirect,false,19501,new Class[]{Integer.TYPE},Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{code},this,changeQuickRedirect,false,19501,new Class[]{Integer.TYPE},Void.TYPE);
                            return;
                        }
                        super.onFailure(code);
                        onFail();
                        ULog.record("download paster fail");
                    }
                });
            }
        }
        // True means a request was started; the paster result itself comes later through the
        // listener.
        return true;
    }

    /**
     * Final step of the get route. It stamps fromWhere on each word art item and each converted
     * paster, then hands both to onComplete.
     */
    private void usePaster(BeanAKeyUse data, String fromWhere){
        if (PatchProxy.isSupport(new Object[]{data,fromWhere},this,changeQuickRedirect,false,19488,new Class[]{BeanAKeyUse.class,String.class},Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data,fromWhere},this,changeQuickRedirect,false,19488,new Class[]{BeanAKeyUse.class,String.class},Void.TYPE);
            return;
        }
        // A response without a data body becomes onFail instead of an empty completion.
        if (data == null || data.data == null){
            ULog.record("usePaster fail,data is null");
            onFail();
            return;
        }
        // The listener receives an empty list rather than null when there is no word art, unlike
        // the face route, which passes null.
        List<BeanArtText> artTexts = new ArrayList();
        if (data.data.wordart != null && data.data.wordart.size()>0){
            for (BeanArtText item : data.data.wordart){
                item.fromWhere = fromWhere;
            }
            artTexts.addAll(data.data.wordart);
        }
        onComplete(convertToCommonPaster(data.data.paster, fromWhere),artTexts, fromWhere);
    }

    /**
     * Copies each layout item into a BeanPaster with a fresh location object. A null or empty
     * input yields an empty list.
     */
    private List<BeanPaster> convertToCommonPaster(List<BeanAKeyUse.PasterItem> paster, String fromWhere){
        if (PatchProxy.isSupport(new Object[]{paster,fromWhere},this,changeQuickRedirect,false,19489,new Class[]{List.class,String.class},List.class)) {
            return (List<BeanPaster>) PatchProxy.accessDispatch(new Object[]{paster,fromWhere},this,changeQuickRedirect,false,19489,new Class[]{List.class,String.class},List.class);
        }
        List<BeanPaster> pasters = new ArrayList<>();
        if (paster != null && paster.size() > 0) {
            for (BeanAKeyUse.PasterItem pasterItem : paster) {
                BeanPaster beanPaster = new BeanPaster();
                beanPaster.id = pasterItem.id;
                beanPaster.name = pasterItem.name;
                beanPaster.url = pasterItem.url;
                // The paster type is taken from the item's from field.
                beanPaster.type = pasterItem.from;
                beanPaster.location = new BeanAKeyUseLocation();
                // Each location field is copied one by one, so every item's location must be
                // present.
                beanPaster.location.rect = pasterItem.location.rect;
                beanPaster.location.gravity = pasterItem.location.gravity;
                beanPaster.location.offset_y = pasterItem.location.offset_y;
                beanPaster.location.offset_x = pasterItem.location.offset_x;
                beanPaster.location.r = pasterItem.location.r;
                beanPaster.location.s = pasterItem.location.s;
                beanPaster.location.f = pasterItem.location.f;
                beanPaster.fromWhere = fromWhere;
                pasters.add(beanPaster);
            }
        }
        return pasters;
    }

    /**
     * 人脸匹配贴图
     */
    public boolean randomUseFacePaster(List<List<BeanFacePaster>> pasters, final String fromWhere) {
        if (PatchProxy.isSupport(new Object[]{pasters,fromWhere},this,changeQuickRedirect,false,19490,new Class[]{List.class,String.class},Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{pasters,fromWhere},this,changeQuickRedirect,false,19490,new Class[]{List.class,String.class},Boolean.TYPE);
        }
        // Fails straight away when there are no paster groups to choose from.
        if (pasters == null || pasters.size() == 0) {
            ULog.record("randomUseAKeyPaster fail,data is null");
            onFail();
            return false;
        }
        // Placement needs at least one detected face on the current image. A missing face info or
        // a count of zero fails before any download.
        FaceInfo face = mHolder.mCenter.getCurrentFaceInfo();
        if (face == null) {
            ULog.record("Can't found face !");
            onFail();
            return false;
        }
        int faceCount = face.getCount();
        if (faceCount == 0) {
            ULog.record("Can't found face !");
            onFail();
            return false;
        }
        // Requests min(faceCount, groups) indices between 0 and groups - 1. With 2 faces and 5
        // groups, 2 indices from 0 to 4 are requested, one group for each face at most.
        List<Integer> pickRandomNumbers = NumberUtil.pickRandomNumbers(0, pasters.size() - 1, Math.min(faceCount,pasters.size()));//最多随机和人脸数目一样的次数
        // A null pick ends the call with true and no listener callback.
        if (pickRandomNumbers == null) {
            return true;
        }
        List<List<BeanPaster>> downloads = new ArrayList<>();
        // Holds each paster's face_param, keyed by its hashCode as a string. computePasters reads
        // it back from the same BeanPaster objects, so those objects must reach it unchanged.
        Map<String, Map<String, String>> faceAttrParams = new HashMap<>();
        for (int index : pickRandomNumbers) {
            List<BeanFacePaster> pasterList = pasters.get(index);
            if (pasterList != null) {
                List<BeanPaster> down = new ArrayList<>();
                for (int i = 0; i < pasterList.size(); i++) {
                    BeanFacePaster facePaster = pasterList.get(i);
                    BeanPaster paster = new BeanPaster();
                    paster.id = facePaster.id;
                    paster.name = facePaster.name;
                    paster.url = facePaster.url;
                    paster.fromWhere = fromWhere;
                    // Each downloaded paster keeps its id, name, url and fromWhere; its location
                    // is filled in later by computePasters.
                    faceAttrParams.put(paster.hashCode() + "", facePaster.face_param);
                    down.add(paster);
                }
                downloads.add(down);
            }
        }
        // Groups keep their pick order, and computePasters later pairs group i with face i.
        downloadPasters(downloads, faceAttrParams, fromWhere);
        return true;
    }

    /**
     * Flattens the groups into one batch download. Once all files are saved, it places the groups
     * on faces, rescales them and completes with the flattened list.
     */
    private void downloadPasters(final List<List<BeanPaster>> pasters, final Map<String, Map<String, String>> attrs, final String fromWhere) {
        if (PatchProxy.isSupport(new Object[]{pasters,attrs,fromWhere},this,changeQuickRedirect,false,19491,new Class[]{List.class,Map.class,String.class},Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pasters,attrs,fromWhere},this,changeQuickRedirect,false,19491,new Class[]{List.class,Map.class,String.class},Void.TYPE);
            return;
        }
        if (pasters == null) {
            onFail();
            return;
        }
        // Flattening is only for the download; the grouped pasters list is kept for
        // computePasters, which needs one group per face.
        List<BeanPaster> items = new ArrayList<>();
        for (List<BeanPaster> paster : pasters) {
            items.addAll(paster);
        }
        List<BatchFileDownLoader.DownloadItem> downloadItems = new ArrayList<>();
        if (items != null && items.size() > 0) {
           for (BeanPaster item : items){
                // Each item's download id is its position found by indexOf. Files go to the paster
                // folder under a name ImageUtils derives from the URL, which is where
                // PasterUtils.getPasterBitmap later reads them.
                downloadItems.add(new BatchFileDownLoader.DownloadItem(String.valueOf(items.indexOf(item)),item.url, InFolder.FOLDER_PASTER + File.separator +  ImageUtils.getPasterMd5NameFromUrl(item.url)));
           }
        }
        // onStart fires once for the whole batch. In the AI flow it is swallowed because
        // isAIRequest is set.
        onStart();
        BatchFileDownLoader downLoader = new BatchFileDownLoader();
        downLoader.setOnResultListener(new BatchFileDownLoader.OnResultListener() {
            @Override
            public void onProgress( int percent) {
            }

            @Override
            public void onFailed(List<BatchFileDownLoader.DownloadItem> downLoadFailedItems) {
                if (PatchProxy.isSupport(new Object[]{downLoadFailedItems},this,changeQuickRedirect,false,19502,new Class[]{List.class},Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{downLoadFailedItems},this,changeQuickRedirect,false,19502,new Class[]{List.class},Void.TYPE);
                    return;
                }
                // Any failed item fails the whole batch; no partial placement is attempted.
                onFail();
            }

            @Override
            public void onSuccess() {
                if (PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,19503,new Class[0],Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,19503,new Class[0],Void.TYPE);
                    return;
                }
                // When the activity has been destroyed, the result is dropped with no callback.
                if (((BaseActivity) mContext).isActivityDestroyed()) return;
                //计算人脸位置大小等数据
                int[] mCurrentBitmapSize = mHolder.getCurrentBitmapSize();
                // A null bitmap size is reported as a failure.
                if (mCurrentBitmapSize == null) {
                    onFail();
                    return;
                }
                // Positions come back in bitmap space. The container size below then converts
                // scale from bitmap space to the displayed size.
                final List<List<BeanPaster>> computes = computePasters(mCurrentBitmapSize, pasters, attrs);
                // Element 2 of the calculated container array is the factor used below to rescale
                // each paster.
                float[] mCurrentContainerSize = new ContainerCalculateUtil(mHolder.mMaxHeight, mHolder.mMaxWidth)
                        .calculate(mCurrentBitmapSize[0], mCurrentBitmapSize[1]);
                if (computes != null) {
                    List<BeanPaster> finalData = new ArrayList<>();
                    for (List<BeanPaster> pasters : computes) {
                        for (BeanPaster paster : pasters) {
                            String scaleValue = paster.location.s;
                            if (scaleValue != null) {
                                // The face-based scale is multiplied by containerSize[2] /
                                // mCurrentScale. For example, s 1.2 with a factor of 0.5 and a
                                // current scale of 1.0 becomes 0.6.
                                float scale = Float.valueOf(scaleValue) * (mCurrentContainerSize[2] / mHolder.mCurrentScale);//按deocode bitmap接强制适配后的比例进行贴图缩放
                                paster.location.s = String.valueOf(scale);
                            }
                        }
                        finalData.addAll(pasters);
                    }
                    // Word art is passed as null on this route because face pasters carry none.
                    onComplete(finalData, null ,fromWhere);
                } else {
                    onFail();
                }
            }
        });
        downLoader.download(mContext,downloadItems);
    }

    /**
     * For each face index i below min(faceCount, groups), it loads the bitmaps of group i. It then
     * asks InFaceLabel for one position per loaded paster and writes the position into that
     * paster's location. Returns null when any input or the face info is missing.
     */
    public List<List<BeanPaster>> computePasters(int[] bitmapSize, List<List<BeanPaster>> pasters, Map<String, Map<String, String>> attrs) {
        if (PatchProxy.isSupport(new Object[]{bitmapSize,pasters,attrs},this,changeQuickRedirect,false,19492,new Class[]{int[].class,List.class,Map.class},List.class)) {
            return (List<List<BeanPaster>>) PatchProxy.accessDispatch(new Object[]{bitmapSize,pasters,attrs},this,changeQuickRedirect,false,19492,new Class[]{int[].class,List.class,Map.class},List.class);
        }
        FaceInfo face = mHolder.getCurrentFaceInfo();
        if (bitmapSize != null && pasters != null && attrs != null && mHolder.getCurrentFaceInfo() != null) {
            List<List<BeanPaster>> finalData = new ArrayList<>();
            // With 3 faces and 2 groups, only groups 0 and 1 are placed, on faces 0 and 1.
            for (int i = 0; i < Math.min(face.getCount(), pasters.size()); i++) {
                List<BeanPaster> currentPasters = new ArrayList<>();
                List<BeanPaster> pasterList = pasters.get(i);
                HashMap<String, Bitmap> bitmaps = new HashMap<>();
                List<Map<String, String>> attrList = new ArrayList<>();
                List<BeanPaster> loadedPasters = new ArrayList<>();
                for (int j = 0; j < pasterList.size(); j++) {
                    BeanPaster paster = pasterList.get(j);
                    // Reads the bitmap from the local file saved by downloadPasters. Pasters whose
                    // bitmap does not load are left out of this group's result entirely.
                    Bitmap bitmap = PasterUtils.getPasterBitmap(mContext, paster.url);
                    if (bitmap != null) {
                        if (bitmap != null) {
                            bitmaps.put(paster.id, bitmap);
                        }
                        // The attribute map is fetched by the same hashCode key used in
                        // randomUseFacePaster, and kept in the same order as loadedPasters.
                        Map<String, String> attrs1 = attrs.get(paster.hashCode() + "");
                        attrList.add(attrs1);
                        loadedPasters.add(paster);
                    }
                }
                // Bitmaps are keyed by paster id, while attrList is kept in loading order.
                InFaceLabel faceLabel = InFaceLabel.create(attrList, bitmaps);
                // Positions are computed for face i on a bitmap of the given width and height.
                ArrayList<InFaceLabel.LabelPosition> computePro = faceLabel.computePro(face, i, bitmapSize[0], bitmapSize[1]);
                for (int j = 0; j < computePro.size(); j++) {
                    InFaceLabel.LabelPosition label = computePro.get(j);
                    // Result j is written onto the j-th paster whose bitmap loaded, matched by position.
                    BeanPaster paster = loadedPasters.get(j);
                    paster.location = new BeanAKeyUseLocation();
                    // The center is stored as "x,y", each divided by the bitmap width or height;
                    // scale and angle are stored as their string values.
                    paster.location.rect = label.centerX / bitmapSize[0] + "," + label.centerY / bitmapSize[1];
                    paster.location.s = label.scale + "";
                    paster.location.r = label.angle + "";
                    currentPasters.add(paster);
                }
                // Each face adds one inner list, which may be empty when none of its pasters
                // loaded.
                finalData.add(currentPasters);
            }
            return finalData;
        } else {
            // The caller treats this null as a failure and calls onFail.
            return null;
        }
    }


    /**
     * Forwards to the listener unless the current request came through the AI route.
     */
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,19493,new Class[0],Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,19493,new Class[0],Void.TYPE);
            return;
        }
        if (isAIRequest)return;
        mListener.onStart();
    }

    /**
     * Forwards the final pasters, word art and source tag to the listener; it does no filtering.
     */
    public void onComplete(List<BeanPaster> pasters, List<BeanArtText> artTexts, String fromWhere) {
        if (PatchProxy.isSupport(new Object[]{pasters,artTexts,fromWhere},this,changeQuickRedirect,false,19494,new Class[]{List.class,List.class,String.class},Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pasters,artTexts,fromWhere},this,changeQuickRedirect,false,19494,new Class[]{List.class,List.class,String.class},Void.TYPE);
            return;
        }
        mListener.onComplete(pasters, artTexts, fromWhere);
    }

    /**
     * Forwards to the listener; it is the single failure path used by every route.
     */
    public void onFail() {
        if (PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,19495,new Class[0],Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,19495,new Class[0],Void.TYPE);
            return;
        }
        mListener.onFail();
    }

    /**
     * Callback contract for the host. onStart may come before the work, and each started route
     * reports through onComplete or onFail.
     */
    public interface OnPasterHandlerListener {
        void onStart();

        void onComplete(List<BeanPaster> pasters, List<BeanArtText> artTexts, String fromWhere);

        void onFail();
    }
}
