/*
 * Turns one row of one-key paster settings into stickers that are ready to place, then hands them
 * to a listener. handlePasterInfo branches on play_type. The "get" branch asks AKeyUseUtil for a
 * sticker set and maps its pasters and word art. The "face" branch builds sticker groups,
 * downloads their images, fits each group to one detected face with InFaceLabel, and rescales the
 * result to the container. Both branches report through onStart, onComplete and onFail, which
 * forward to the listener given at construction, and results arrive from asynchronous callbacks,
 * so a true return does not mean a result was delivered.
 */
package com.bellaza.infashion.publish2.component.holder.paster;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.bellaza.infashion.lib.bean.akeyuse.BeanAKeyUse;
import com.bellaza.infashion.lib.bean.paster.BeanAKeyUseLocation;
import com.bellaza.infashion.lib.bean.paster.BeanArtText;
import com.bellaza.infashion.lib.bean.paster.BeanPaster;
import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.face.FaceInfo;
import com.bellaza.infashion.lib.function.BatchFileDownLoader;
import com.bellaza.infashion.lib.util.AKeyUseUtil;
import com.bellaza.infashion.lib.util.BitmapUtil;
import com.bellaza.infashion.lib.util.NumberUtil;
import com.bellaza.infashion.lib.util.PasterUtils;
import com.bellaza.infashion.lib.util.in.ImageUtils;
import com.bellaza.infashion.lib.view.np.ULog;
import com.bellaza.infashion.lib.wrapper.facepaster.InFaceLabel;
import com.bellaza.infashion.publish.component.publish.bean.BeanBaseOneKeyFacePaster;
import com.bellaza.infashion.publish.component.publish.bean.BeanFacePaster;
import com.bellaza.infashion.publish2.component.function.ContainerCalculateUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IlluminateWordHandler {
    public static final String TYPE_FACE = "face";
    public static final String TYPE_GET = "get";
    /**
     * Checked at the start of each method except the constructor, including those in the anonymous
     * listeners: when PatchProxy.isSupport reports a redirect for the given method number,
     * accessDispatch runs instead and the body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;
    /**
     * Receives every event; the onStart, onComplete and onFail wrappers dereference it without a
     * null check, so it must be non-null.
     */
    private PasterHandler.OnPasterHandlerListener mListener;
    /**
     * Supplies face info (through mCenter and directly), the bitmap stickers are placed on, and
     * the mMaxWidth, mMaxHeight and mCurrentScale used when rescaling.
     */
    private IlluminateWordHolder mHolder;



    public interface OnPasterHandlerListener{
        void onComplete(List<BeanPaster> pasters,List<BeanArtText> artTexts,String fromWhere);
        void onStart();
        void onFail();
    }

    /**
     * Keeps the three references as given; nothing is validated here.
     */
    public IlluminateWordHandler(PasterHandler.OnPasterHandlerListener listener,Context context,IlluminateWordHolder holder){
        mListener = listener;
        mContext = context;
        mHolder = holder;
    }
    public void handlePasterInfo(BeanBaseOneKeyFacePaster.RowPaster pasterInfo, final String fromWhere){
        if(PatchProxy.isSupport(new Object[]{pasterInfo,fromWhere}, this, changeQuickRedirect, false, 19434, new Class[]{BeanBaseOneKeyFacePaster.RowPaster.class,String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pasterInfo,fromWhere}, this, changeQuickRedirect, false, 19434, new Class[]{BeanBaseOneKeyFacePaster.RowPaster.class,String.class}, Void.TYPE);
            return;
        }
        // pasterInfo must be non-null here, unlike in the branch methods, which check for null
        // themselves. A missing play_type, or one that is neither "face" nor "get", returns
        // without any listener callback.
        if(TextUtils.isEmpty(pasterInfo.play_type)){
            return;
        }

        if(TYPE_FACE.equals(pasterInfo.play_type)){
            randomUseFacePaster(pasterInfo,fromWhere);
        }else if(TYPE_GET.equals(pasterInfo.play_type)){
            randomUseAKeyPaster(pasterInfo,fromWhere);
        }
    }

    /**
     * Picks one entry of get_list at random and requests its sticker set from AKeyUseUtil by pid
     * and pcid. Success goes to usePaster and failure to onFail, both from the async listener.
     * Returns false, after onFail, for empty input or when no index comes back; true only means
     * neither early failure happened.
     */
    public boolean randomUseAKeyPaster(BeanBaseOneKeyFacePaster.RowPaster pasterInfo,final String fromWhere){
        if(PatchProxy.isSupport(new Object[]{pasterInfo,fromWhere}, this, changeQuickRedirect, false, 19435, new Class[]{BeanBaseOneKeyFacePaster.RowPaster.class,String.class}, Boolean.TYPE)) {
            return (Boolean)PatchProxy.accessDispatch(new Object[]{pasterInfo,fromWhere}, this, changeQuickRedirect, false, 19435, new Class[]{BeanBaseOneKeyFacePaster.RowPaster.class,String.class}, Boolean.TYPE);
        }
        if(pasterInfo == null || pasterInfo.get_list == null || pasterInfo.get_list.size() == 0){
            ULog.record("randomUseAKeyPaster fail,data is null");
            onFail();
            return false;
        }

        // Asks for a single index with bounds 0 and size-1, so a four-item list passes 0 and 3.
        List<Integer> nums = NumberUtil.pickRandomNumbers(0, pasterInfo.get_list.size()-1, 1);
        if(nums == null){
            onFail();
            return false;
        }

        for(Integer num : nums){
            BeanBaseOneKeyFacePaster.ItemOneKeyPaster itemPaster = pasterInfo.get_list.get(num);
            // A null entry is skipped without sending onStart or onFail.
            if(itemPaster == null){
                continue;
            }
            // onStart is sent before the request, so the listener sees it ahead of either async
            // outcome.
            onStart();
            AKeyUseUtil.AKeyUserInfo userInfo = new AKeyUseUtil.AKeyUserInfo();
            userInfo.pid = itemPaster.pid;
            userInfo.pcid = itemPaster.pcid;
            userInfo.type = 0;
            AKeyUseUtil.use(mContext, userInfo, new AKeyUseUtil.DefaultAKeyUseListener(){
                @Override
                public boolean onSuccess(BeanAKeyUse data) {
                    if( PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 19445, new Class[]{BeanAKeyUse.class}, Boolean.TYPE )) {
                        return ((Boolean)PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 19445, new Class[]{BeanAKeyUse.class}, Boolean.TYPE));
                    } else {
                        // usePaster does its own reporting, including onFail when data or
                        // data.data is null.
                        usePaster(data, fromWhere);
                        return true;
                    }
                }

                @Override
                public void onFailure( int i ) {
                    if(PatchProxy.isSupport(new Object[]{ new Integer(i) }, this, changeQuickRedirect, false, 19446, new Class[]{ int.class }, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{ new Integer(i) }, this, changeQuickRedirect, false, 19446, new Class[]{ int.class }, Void.TYPE);
                    } else {
                        // super.onFailure runs first so the default handling of the error code
                        // still happens, then the listener gets onFail.
                        super.onFailure( i );
                        onFail();
                        ULog.record("download paster fail");
                    }
                }


            });
        }
        return true;

    }

    /**
     * Stamps the caller's origin tag onto the returned word art and pasters and delivers both in
     * one onComplete.
     */
    private void usePaster(BeanAKeyUse data,String fromWhere){
        if(PatchProxy.isSupport(new Object[]{data,fromWhere}, this, changeQuickRedirect, false, 19436, new Class[]{BeanAKeyUse.class,String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data,fromWhere}, this, changeQuickRedirect, false, 19436, new Class[]{BeanAKeyUse.class,String.class}, Void.TYPE);
            return;
        }
        if(data == null || data.data == null){
            ULog.record("usePaster fail,data is null");
            onFail();
            return;
        }


        // artTexts is always a list, empty when wordart is null or empty, so this path never
        // passes null texts, while the face path passes null.
        List<BeanArtText> artTexts = new ArrayList<>();
        if(data.data.wordart != null && data.data.wordart.size() > 0){
            for(BeanArtText artText : data.data.wordart){
                artText.fromWhere = fromWhere;
            }
            artTexts.addAll(data.data.wordart);
        }
        onComplete(convertToCommonPaster(data.data.paster, fromWhere), artTexts, fromWhere);
    }


    /**
     * Copies each returned item into a new BeanPaster. id, name and url carry over as they are,
     * and from becomes type. rect, r, s and f go into a fresh BeanAKeyUseLocation, so later edits
     * to a paster's location do not reach the response object. Null or empty input yields an empty
     * list, and each item's location must be non-null or the field reads throw.
     */
    private List<BeanPaster> convertToCommonPaster(List<BeanAKeyUse.PasterItem> pasters,String fromWhere){
        if( PatchProxy.isSupport(new Object[]{pasters, fromWhere}, this, changeQuickRedirect, false, 19437, new Class[]{List.class, String.class}, List.class) ) {
            return (List< BeanPaster >) PatchProxy.accessDispatch(new Object[]{pasters, fromWhere}, this, changeQuickRedirect, false, 19437, new Class[]{List.class, String.class}, List.class);
        } else {
            List<BeanPaster> pasterList = new ArrayList<>();
            if(null != pasters && pasters.size() > 0) {
                for (BeanAKeyUse.PasterItem p : pasters) {
                    BeanPaster paster = new BeanPaster();
                    paster.id = p.id;
                    paster.name = p.name;
                    paster.url = p.url;
                    paster.type = p.from;

                    paster.location = new BeanAKeyUseLocation();
                    paster.location.rect = p.location.rect;
                    paster.location.r = p.location.r;
                    paster.location.s = p.location.s;
                    paster.location.f = p.location.f;
                    paster.fromWhere = fromWhere;
                    pasterList.add(paster);
                }
            }

            return pasterList;
        }
    }

    /**
     * Spreads sticker groups over detected faces, one random group per face, capped by the number
     * of groups. Returns false, after onFail, when the list is empty or no face is found. Face
     * info comes from mHolder.mCenter here, while computePasters later reads
     * mHolder.getCurrentFaceInfo().
     */
    public boolean randomUseFacePaster(BeanBaseOneKeyFacePaster.RowPaster pasterInfo,final String fromWhere){
        if(PatchProxy.isSupport(new Object[]{pasterInfo,fromWhere}, this, changeQuickRedirect, false, 19438, new Class[]{BeanBaseOneKeyFacePaster.RowPaster.class,String.class}, Boolean.TYPE)) {
            return (Boolean)PatchProxy.accessDispatch(new Object[]{pasterInfo,fromWhere}, this, changeQuickRedirect, false, 19438, new Class[]{BeanBaseOneKeyFacePaster.RowPaster.class,String.class}, Boolean.TYPE);
        }
        if(pasterInfo == null || pasterInfo.list == null || pasterInfo.list.size() == 0){
            ULog.record("randomUseAKeyPaster fail,data is null");
            onFail();
            return false;
        }
        FaceInfo faceInfo = mHolder.mCenter.getCurrentFaceInfo();

        if(faceInfo == null){
            ULog.record("Can't found face !");
            onFail();
            return false;
        }
        int faceCount = faceInfo.getCount();
        if(faceCount == 0){
            ULog.record("Can't found face !");
            onFail();
            return false;
        }



        // Count is min(faceCount, groups): 3 faces and 5 groups draw 3 indices, while 2 faces and
        // 1 group draw 1. The order of nums decides which face a group lands on, because
        // computePasters pairs group i with face i.
        List<Integer> nums = NumberUtil.pickRandomNumbers(0, pasterInfo.list.size()-1,Math.min(faceCount, pasterInfo.list.size()));
        if(nums != null){

            List<List<BeanPaster>> allPasters = new ArrayList<>();
            Map<String,Map<String,String>> attrs = new HashMap<>();
            for(Integer num : nums){
                List<BeanFacePaster> groupPasters = pasterInfo.list.get(num);
                if(groupPasters == null){
                    continue;
                }
                List<BeanPaster> proPasters = new ArrayList<>();
                for(int i=0;i<groupPasters.size();i++){
                    BeanFacePaster fpaster = groupPasters.get(i);

                    BeanPaster paster = new BeanPaster();
                    paster.id = fpaster.id;
                    paster.name = fpaster.name;
                    paster.url = fpaster.url;
                    // This tag comes from the row, not from the fromWhere parameter; the parameter
                    // travels on to downloadPasters and ends up in onComplete.
                    paster.fromWhere = pasterInfo.fromWhere;

                    // face_param is keyed by the string form of the new BeanPaster's hashCode, and
                    // computePasters looks it up with the same objects. These instances must be
                    // the ones passed along, and two pasters with equal hash codes would share one
                    // entry.
                    attrs.put(""+paster.hashCode(), fpaster.face_param);

                    proPasters.add(paster);
                }
                allPasters.add(proPasters);
            }

            downloadPasters(allPasters, attrs,fromWhere);
        }
        return true;


    }

    /**
     * Flattens the groups and downloads every image. On success it places the stickers with
     * computePasters and scales them to the container; any failure along the way ends in onFail.
     */
    private void downloadPasters(final List<List<BeanPaster>> pasterss,final Map<String,Map<String,String>> attrs,final String fromWhere){
        if( PatchProxy.isSupport(new Object[]{pasterss, attrs, fromWhere}, this, changeQuickRedirect, false, 19439, new Class[]{List.class, Map.class, String.class}, Void.TYPE) ) {
            PatchProxy.accessDispatch(new Object[]{pasterss, attrs, fromWhere}, this, changeQuickRedirect, false, 19439, new Class[]{List.class, Map.class, String.class}, Void.TYPE);
            return;
        }
        if(pasterss == null){
            onFail();
            return;
        }

        List<BeanPaster> aPasterss = new ArrayList<>();
        for(List<BeanPaster> pasters : pasterss){
            aPasterss.addAll(pasters);
        }

        List<BatchFileDownLoader.DownloadItem> downloadList = new ArrayList<>();
        if (null != aPasterss && aPasterss.size() > 0) {
            for (BeanPaster p : aPasterss) {
                // The item key is the flattened position found by indexOf, which matches by
                // equals, so equal pasters share the first one's index. The target file sits in
                // FOLDER_PASTER under a name built from the URL's MD5.
                downloadList.add(new BatchFileDownLoader.DownloadItem(
                        String.valueOf(aPasterss.indexOf(p)),
                        p.url,
                        InFolder.FOLDER_PASTER + File.separator + ImageUtils.getPasterMd5NameFromUrl(p.url)
                ));
            }
        }

        // On the face path this is the only onStart, sent right before the download begins.
        onStart();
        BatchFileDownLoader downLoader = new BatchFileDownLoader();
        downLoader.setOnResultListener(new BatchFileDownLoader.OnResultListener() {

            @Override
            public void onSuccess() {
                if( PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19448, new Class[0], Void.TYPE) ) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19448, new Class[0], Void.TYPE);
                } else {

                    // computePasters runs before the validity check, but it returns null for a
                    // null bitmap, and that ends in onFail through either branch below.
                    Bitmap bitmap = mHolder.getCurrentBitmap();
                    List<List<BeanPaster>> proPasters = computePasters(bitmap, pasterss, attrs);
                    ContainerCalculateUtil calculateUtil = new ContainerCalculateUtil(mHolder.mMaxHeight, mHolder.mMaxWidth);

                    if(BitmapUtil.checkBitmapValid(bitmap)){
                        // The container size is passed as height then width, matching the
                        // ContainerCalculateUtil constructor order.
                        float[] regions = calculateUtil.calculate(bitmap);
                        if(proPasters != null){

                            List<BeanPaster> pasters = new ArrayList<>();
                            for(List<BeanPaster> aPasters : proPasters){
                                for(BeanPaster paster : aPasters){
                                    String scaleValue = paster.location.s;
                                    if(scaleValue != null){
                                        float scale = Float.valueOf(scaleValue);
                                        // Each s is multiplied by regions[2] divided by
                                        // mCurrentScale: "0.5" with regions[2] 2.0 and
                                        // mCurrentScale 4.0 gives 0.5 * 0.5 = 0.25, stored back as
                                        // "0.25". A non-numeric s throws NumberFormatException
                                        // from Float.valueOf, and an mCurrentScale of zero gives
                                        // an infinite or NaN scale.
                                        scale *= (regions[2] / mHolder.mCurrentScale);
                                        paster.location.s = String.valueOf(scale);
                                    }
                                }
                                pasters.addAll(aPasters);
                            }
                            // Word art is null on this path.
                            onComplete(pasters,null,fromWhere);
                        }else{
                            onFail();
                        }
                    }else{
                        onFail();
                    }


                }
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onFailed(List<BatchFileDownLoader.DownloadItem> downloadResultList) {
                if( PatchProxy.isSupport(new Object[]{downloadResultList}, this, changeQuickRedirect, false, 19447, new Class[]{List.class}, Void.TYPE) ) {
                    PatchProxy.accessDispatch(new Object[]{downloadResultList}, this, changeQuickRedirect, false, 19447, new Class[]{List.class}, Void.TYPE);
                } else {
                    // The failed item list is not inspected; the listener just gets onFail.
                    onFail();
                }
            }
        });
        downLoader.download(mContext, downloadList);

    }

    /**
     * Places group i on face i for each i below min(face count, groups), using InFaceLabel on the
     * bitmap's pixel size. Returns null when the bitmap, groups, attrs or holder face info is
     * null. Pasters whose image cannot be loaded are dropped, so a group can come back smaller or
     * empty, and each placed paster gets a new location.
     */
    public List<List<BeanPaster>> computePasters(Bitmap bitmap,List<List<BeanPaster>> pasters,Map<String,Map<String,String>> attrs){
        if( PatchProxy.isSupport(new Object[]{bitmap, pasters, attrs}, this, changeQuickRedirect, false, 19440, new Class[]{Bitmap.class, List.class, Map.class}, List.class) ) {
            return (List<List<BeanPaster>>) PatchProxy.accessDispatch(new Object[]{bitmap, pasters, attrs}, this, changeQuickRedirect, false, 19440, new Class[]{Bitmap.class, List.class, Map.class}, List.class);
        } else {
            FaceInfo faceInfo = mHolder.getCurrentFaceInfo();
            if(bitmap == null || pasters == null || attrs == null || mHolder.getCurrentFaceInfo() == null){
                return null;
            }

            List<List<BeanPaster>> allPasters = new ArrayList<>();
            for(int i=0;i<Math.min(faceInfo.getCount(), pasters.size());i++){
                List<BeanPaster> proPasters = new ArrayList<>();
                List<BeanPaster> sourcePasters = pasters.get(i);

                HashMap<String, Bitmap> faceLabelResources = new HashMap<>();
                List<Map<String,String>> faceLabelAttrs = new ArrayList<>();
                List<BeanPaster> loadedPasters = new ArrayList<>();
                for(int j=0;j<sourcePasters.size();j++){
                    BeanPaster scpaster = sourcePasters.get(j);
                    // Reads the image for this URL through PasterUtils; the downloads above must
                    // have finished first for this to find anything.
                    Bitmap pasterBitmap = PasterUtils.getPasterBitmap(mContext, scpaster.url);

                    if(pasterBitmap == null){
                        continue;
                    }
                    if (pasterBitmap != null) {
                        // Resources are keyed by paster id, so two pasters in a group with the
                        // same id keep only one bitmap. faceLabelAttrs and loadedPasters stay
                        // index-aligned, since each gets one entry per loaded paster.
                        faceLabelResources.put(scpaster.id, pasterBitmap);
                    }
                    // Uses the same hashCode string written in randomUseFacePaster; a missing key
                    // adds a null entry.
                    Map<String,String> attr = attrs.get(""+scpaster.hashCode());
                    faceLabelAttrs.add(attr);
                    loadedPasters.add(scpaster);

                }

                InFaceLabel inFaceLabel = InFaceLabel.create(faceLabelAttrs, faceLabelResources);

                ArrayList<InFaceLabel.LabelPosition> labelPositions = inFaceLabel.computePro(faceInfo, i, bitmap.getWidth(), bitmap.getHeight());
                for(int mm=0;mm<labelPositions.size();mm++){
                    InFaceLabel.LabelPosition labelPosition = labelPositions.get(mm);

                    // Position mm is applied to loaded paster mm, so computePro is taken to return
                    // positions in the same order as the pasters it was given.
                    BeanPaster cpaster = loadedPasters.get(mm);
                    cpaster.location = new BeanAKeyUseLocation();
                    // rect holds the label center divided by bitmap width and height, joined by a
                    // comma, giving a position relative to the image. scale goes to s and angle to
                    // r, and f keeps whatever a new BeanAKeyUseLocation starts with.
                    cpaster.location.rect = labelPosition.centerX / bitmap.getWidth() + "," + labelPosition.centerY / bitmap.getHeight();
                    cpaster.location.s = ""+labelPosition.scale;
                    cpaster.location.r = ""+labelPosition.angle;

                    proPasters.add(cpaster);
                }


                // The group is added even when empty, which keeps allPasters indexed by face.
                allPasters.add(proPasters);

            }
            return allPasters;
        }
    }

    public void handleBigHeadPaster(Bitmap bitmap) {
        if( PatchProxy.isSupport(new Object[]{bitmap}, this, changeQuickRedirect, false, 19441, new Class[]{Bitmap.class}, Void.TYPE) ) {
            PatchProxy.accessDispatch(new Object[]{bitmap}, this, changeQuickRedirect, false, 19441, new Class[]{Bitmap.class}, Void.TYPE);
            return;
        }
        if(bitmap != null && bitmap.isRecycled()){
        }
    }


    /**
     * Forwards to mListener; each path sends it just before its asynchronous work starts.
     */
    public void onStart(){
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19442, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19442, new Class[0], Void.TYPE);
            return;
        }
        mListener.onStart();
    }
    /**
     * pasters may be empty; texts is a list on the one-key path and null on the face path.
     */
    public void onComplete(List<BeanPaster> pasters,List<BeanArtText> texts,String fromWhere){
        if(PatchProxy.isSupport(new Object[]{pasters,texts,fromWhere}, this, changeQuickRedirect, false, 19443, new Class[]{List.class,List.class,String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pasters,texts,fromWhere}, this, changeQuickRedirect, false, 19443, new Class[]{List.class,List.class,String.class}, Void.TYPE);
            return;
        }
        mListener.onComplete(pasters,texts,fromWhere);
    }
    /**
     * Carries no reason; the cause is written to ULog only at some call sites.
     */
    public void onFail(){
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19444, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19444, new Class[0], Void.TYPE);
            return;
        }
        mListener.onFail();
    }


}
