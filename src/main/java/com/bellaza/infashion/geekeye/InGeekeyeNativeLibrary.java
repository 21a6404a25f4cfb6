/*
 * Loads the native library "ingeekeye" when the class initializes, runs its Init for each new
 * instance, and turns the single float from ClassifyFromBitmap into a category label. getCategory
 * and getCategoryV01 split that float the same way but map class indexes to different label sets.
 * Both read and overwrite mLabelStr, so a null bitmap or a score at or below 0.001 returns
 * whatever label the previous call left, which is null before any label is set. A score of exactly
 * -66.0 yields "non-verify" and leaves mLabelStr untouched.
 */
package com.bellaza.infashion.geekeye;

import android.graphics.Bitmap;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class InGeekeyeNativeLibrary {
    public static ChangeQuickRedirect changeQuickRedirect;
    static {
        System.loadLibrary("ingeekeye");
    }

    private final String[] gLocalStr = {"food","other","people.friend","people.other","people.self","pet  scene"};
    private final String[] gServerStr = {"self", "friend", "food","scene","pet"};
    private final String gVerify = "non-verify";
    /**
     * Minimum fractional confidence: below it getCategory answers "other" and getCategoryV01
     * answers null.
     */
    private final float mScoreThreshlod = 0.2f;
    private final float mEPS = 0.001f;
    private String mLabelStr = null;
    public InGeekeyeNativeLibrary(){
        Init();
    }
    public String getCategory(Bitmap bmp) {
        // If the hot-patch proxy reports a patch for id 9128, the patch's result is returned and
        // the body below is skipped.
        if (PatchProxy.isSupport(new Object[]{bmp}, this, changeQuickRedirect, false, 9128, new Class[]{Bitmap.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{bmp}, this, changeQuickRedirect, false, 9128, new Class[]{Bitmap.class}, String.class);
        }
        if (bmp == null){
            return mLabelStr;
        }
        // integer part is the class index, fractional part the confidence
        float fScore = ClassifyFromBitmap(bmp);
        final float CLASSIFY_EPS = 0.001f;
        // This is checked before the 0.001 test, because -66.0 would pass that test and return the
        // stale label.
        if (fScore == -66.0f){
            return gVerify;
        }
        if (fScore <= CLASSIFY_EPS){
            return  mLabelStr;
        }
        // The cast truncates, so 9.75 gives index 9 and ratio 0.75.
        int iScore = (int)fScore;
        float fRatio = fScore - iScore;

        // This is set before the threshold test so that a low-confidence result replaces the
        // previous label with "other".
        mLabelStr = "other";
        if(fRatio < mScoreThreshlod){
            return  mLabelStr;
        }

        // Maps class indexes 0 to 14 to positions in sLabel, and a larger index throws
        // ArrayIndexOutOfBoundsException. For example, 9.75 gives gLabelScore[9] = 6, which is
        // "child".
        int gLabelScore[] = new int[]{3,3,3,4,4,8,8,1,0,6,0,2,2,7,7};

        int iType = gLabelScore[iScore];

        final String[] sLabel = new String[]{"self", "friend", "food","scene","pet","people","child","goods","other"};

        mLabelStr = sLabel[iType];

        // Type 7 ("goods", indexes 13 and 14) needs a ratio of 0.6, so 13.5 passes the 0.2
        // threshold but still ends as "other".
        if(gLabelScore[iScore] == 7 && fRatio < 0.6f){
            mLabelStr = "other";
        }

        return  mLabelStr;
    }
    public String getCategoryV01(Bitmap bmp) {
        if (PatchProxy.isSupport(new Object[]{bmp}, this, changeQuickRedirect, false, 9129, new Class[]{Bitmap.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{bmp}, this, changeQuickRedirect, false, 9129, new Class[]{Bitmap.class}, String.class);
        }
        if (bmp == null){
            return mLabelStr;
        }

        float score = ClassifyFromBitmap(bmp);
        final float CLASSIFY_EPS = 0.001f;
        if (score == -66.0f){
            return gVerify;
        }
        if (score <= CLASSIFY_EPS){
            return  mLabelStr;
        }
        int iScore = (int)score;

        float fRatio = score - iScore;

        // Only indexes 0, 2, 4, 5 and 6 set a label (food, friend, self, pet, scene), and any
        // other index returns the previous label. For example, 4.3 gives "self" and 4.1 gives
        // null.
        switch (iScore){
            case 0:
                mLabelStr = gServerStr[2];
                if(fRatio < mScoreThreshlod)
                    mLabelStr = null;
                break;
            case 2:
                mLabelStr = gServerStr[1];
                if(fRatio < mScoreThreshlod)
                    mLabelStr = null;
                break;
            case 4:
                mLabelStr = gServerStr[0];
                if(fRatio < mScoreThreshlod)
                    mLabelStr = null;
                break;
            case 5:
                mLabelStr = gServerStr[4];
                if(fRatio < mScoreThreshlod)
                    mLabelStr = null;
                break;
            case 6:
                mLabelStr = gServerStr[3];
                if(fRatio < mScoreThreshlod)
                    mLabelStr = null;
                break;
            default:
                break;
        }
        return  mLabelStr;
    }
    public native float ClassifyFromBitmap(Bitmap bmp);
    public native int MainColorFromBitmap(Bitmap bmp, float threshold);
    public native int Init();
    public native int[] SmoothBlockDetector(Bitmap bmp);
}
