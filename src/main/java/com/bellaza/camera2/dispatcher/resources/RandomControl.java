/*
 * Chooses which variant each sticker slot shows, for the current figure and for a second face,
 * using partial Fisher–Yates shuffles over fixed 20-entry index tables, so picks do not repeat
 * until a table is used up. The constructor sizes every per-sticker array from stickerCount and
 * copies type and group size from the StickerCache stored in stickerMap under stickerKey, so that
 * entry must exist and hold at least that many stickers. Callers set the previous and current face
 * counts, then call turnFigure or turn2FaceRandom and read the live internal arrays back through
 * the getters.
 */
package com.bellaza.camera2.dispatcher.resources;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class RandomControl {
	public static final String TAG = "RandomControl";
	public static ChangeQuickRedirect changeQuickRedirect;

	private int mSavedTotalFigures;

	private int mFigureCount;
	private int mShuffleCount;
	private int mStickerCount;
	private int mTotalFigures;

	private int[] mFacesOrder;
	private int[] mFigureOrder;

	private Map<String, StickerCache> stickerMap;
	private String stickerKey;

	private int[] mFigureIds;
	private int[] mStickerIds;

	private int mFigureIndex;

	private int[] mDrawnCounts;
	private int[] mStickerIds2;
	private int[] mStickerGroupSizes;
	private int[] mStickerTypes;
	private int[][] mGroupPermutations;

	private int[] mPickMultiGroup;

	private int[] mCountForStickers2;
	private int[] mLastPickForStickers2;
	private int[][] mPermutationsForStickers2;
	private boolean mNeedReset2Face;

	private int mSelfId2;

	private int mFemaleId;

	private int mFirstFig;

	private boolean special = false;
	private int[] specialIds = null;

	private long lastTurnNS = System.nanoTime();
	private boolean needRefresh;
	private float elapsedMs;
	private float intervalMs = 100f;

	private long lastFace2Time;
	private float face2ElapsedMs;

	private int preFaceCount = 0;
	private int curFaceCount = 0;

	/**
	 * Non-positive counts fall back to 5 figures and 1 sticker; for example, three figureIds with
	 * groupFiguresCount 5 give mFigureIds of those three ids followed by two copies of
	 * defaultFigure.
	 */
	public RandomControl(int firstFig, int totalFigure, int stickerCount, int groupFiguresCount,
			int defaultFigure, int[] figureIds, int[] specialIds, Map<String, StickerCache> stickerMap, String stickerKey) {
		if (specialIds != null) {
			this.specialIds = specialIds;
		}
		needRefresh = false;
		mNeedReset2Face = false;
		this.stickerKey = stickerKey;
		mFigureIndex = -1;

		mFemaleId = defaultFigure;
		mFirstFig = firstFig;

		mFigureCount = (groupFiguresCount);

		mShuffleCount = 0;

		mStickerCount = stickerCount;
		this.stickerMap = stickerMap;

		mTotalFigures = totalFigure;

		mFirstFig = 0;
		mFigureCount = groupFiguresCount <= 0 ? 5 : groupFiguresCount;
		mStickerCount = stickerCount <= 0 ? 1 : stickerCount;

		// 按人进行
		mFigureOrder = new int[20];
		for (int i = 0;i < 20;i++) {
			mFigureOrder[i] = i;
		}
		// 按人进行
		mFacesOrder = new int[20];
		for (int i = 0;i < 20;i++) {
			mFacesOrder[i] = i;
		}
		mSelfId2 = 0;

		int len = 0;
		if (figureIds != null) {
			len = Math.min(mFigureCount, figureIds.length);
		}
		mFigureIds = new int[mFigureCount];// 按人进行
		for (int i = 0;i < len;i++) {
			mFigureIds[i] = figureIds[i];
		}
		if (len < mFigureCount) {
			for (int i = len;i < mFigureCount;i++) {
				mFigureIds[i] = mFemaleId;
			}
		}

		mDrawnCounts = new int[mStickerCount];
		mStickerIds = new int[mStickerCount];
		mStickerIds2 = new int[mStickerCount];
		mStickerTypes = new int[mStickerCount];
		mStickerGroupSizes = new int[mStickerCount];
		mPickMultiGroup = new int[mStickerCount];
		mCountForStickers2 = new int[mStickerCount];
		mLastPickForStickers2 = new int[mStickerCount];

		for (int i = 0;i < mStickerCount;i++) {
			mPickMultiGroup[i] = 0;
			mDrawnCounts[i] = 0;
			mStickerIds[i] = 0;
			mStickerIds2[i] = 0;
			mStickerTypes[i] = this.stickerMap.get(this.stickerKey).mStickerType[i];
			mStickerGroupSizes[i] = this.stickerMap.get(this.stickerKey).mGroupSize[i];
			mCountForStickers2[i] = 0;
			mLastPickForStickers2[i] = 0;
		}

		mGroupPermutations = new int[mStickerCount][20];// 跟人绑定的随机
		mPermutationsForStickers2 = new int[mStickerCount][20];// 每张脸的随机
		for (int i = 0;i < mStickerCount;i++) {
			for (int j = 0;j < 20;j++) {
				mGroupPermutations[i][j] = j;
				mPermutationsForStickers2[i][j] = j;
			}
		}
	}

	// 按时间间隔为当前的人重新随机贴纸
	public void turnFigure() {
		// When a redirect is registered, PatchProxy runs in place of this body and the method
		// returns at once.
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3781, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3781, new Class[0], void.class);
			return;
		}
		long nanoTime2 = System.nanoTime();
		// Every call resets lastTurnNS, so the gate opens only after at least intervalMs has
		// passed since the previous call, not since the last accepted turn.
		elapsedMs = (nanoTime2 - lastTurnNS) / 1000000.0f;
		if (elapsedMs < intervalMs) {
			lastTurnNS = System.nanoTime();
			return;
		}
		lastTurnNS = System.nanoTime();
		if (mFigureCount == 0) {
			return;
		}
		if (needRefresh) {
			for (int j = 0;j < mStickerIds.length;j++) {

				mFigureIndex = mFirstFig;
				mStickerIds[j] = mFigureIndex; // 初始化mStickerIds

				if (this.stickerMap.get(stickerKey).mStickerType[j] == 4) {
					int fSize = mStickerGroupSizes[j];

					if (fSize < 1) {
						fSize = 1;
					}
					mStickerIds[j] = (int) (Math.random() * 1000) % fSize;
				}
			}
			needRefresh = false;

			special = isSpecialFigure();
		}

		// 只在脸数量变为1时重新随机
		if (stickerKey.equals("face") && preFaceCount != curFaceCount) {

			if (curFaceCount == 1) {
				// Partial shuffle: the chosen entry is swapped into the last unused slot, so with
				// 5 figures picks come from 0..4, then 0..3, and so on; once all 5 are used the
				// modulo resets the count to 0. mFigureCount must not exceed 20 or these indexes
				// leave mFigureOrder.
				mShuffleCount %= mFigureCount;

				// 把需要选择的区域随机
				int nth = (int) (Math.random() * (mFigureCount - mShuffleCount));
				mFigureIndex = mFigureOrder[nth];// 第几个人
				int v = mFigureOrder[nth];
				mFigureOrder[nth] = mFigureOrder[mFigureCount - mShuffleCount - 1];
				mFigureOrder[mFigureCount - mShuffleCount - 1] = v;

				mShuffleCount++;

				for (int i = 0;i < mStickerCount;i++) {

					if (mStickerTypes[i] == 3
							|| mStickerTypes[i] == 2) {// 跟人物走的sticker

						int fSize = mStickerGroupSizes[i];

						if (fSize < 1) {
							fSize = 1;
						}

						// Person-bound stickers (types 2 and 3) follow the figure index, for
						// example figure 7 with a group of 3 gives variant 1; a group size below 1
						// is treated as 1.
						mStickerIds[i] = mFigureIndex % fSize;

					}

					if (mStickerTypes[i] == 4) {// 多脸，不跟人走的sticker
						// Same no-repeat draw per sticker over mGroupPermutations; the group size
						// must be at least 1 and at most 20, since it divides here and indexes the
						// 20-entry table.
						mDrawnCounts[i] %= mStickerGroupSizes[i];
						int nth2 = (int) (Math.random() * (mStickerGroupSizes[i] - mDrawnCounts[i]));
						int v2 = mGroupPermutations[i][nth2];
						mPickMultiGroup[i] = v2;
						mGroupPermutations[i][nth2] = mGroupPermutations[i][mStickerGroupSizes[i] - mDrawnCounts[i] - 1];
						mGroupPermutations[i][mStickerGroupSizes[i] - mDrawnCounts[i] - 1] = v2;

						mDrawnCounts[i]++;
						int mChildSize = mStickerGroupSizes[i];

						if (mChildSize < 1) {
							mChildSize = 1;
						}
						mStickerIds[i] = mPickMultiGroup[i] % mChildSize;
					}

				}

				special = isSpecialFigure();
			}
		}
	}

	/**
	 * Compares specialIds against the drawn order index mFigureIndex, not against the figure id
	 * stored in mFigureIds.
	 */
	private boolean isSpecialFigure() {
		if (specialIds != null) {
			for (int i = 0;i < specialIds.length;i++) {
				if (specialIds[i] == mFigureIndex) {
					return true;
				}
			}
		}
		return false;
	}

	public boolean isSpecial() {
		return special;
	}

	// 每张脸找到对应的贴纸
	public int[] getStickerId() {
		return this.mStickerIds;
	}

	// 第2张脸随机出的贴纸
	public int[] getStickerId2() {
		return this.mStickerIds2;
	}

	public int getStickerIdSelf2() {
		return this.mSelfId2;
	}

	public int getFigureId() {
		// Before the first draw mFigureIndex is -1, so this returns 0 instead of indexing the
		// array.
		return this.mFigureIndex < 0 ? 0 : this.mFigureIds[this.mFigureIndex];
	}

	public void setPreFaceCount(int faceCount) {
		this.preFaceCount = faceCount;
	}

	public void setCurFaceCount(int faceCount) {
		this.curFaceCount = faceCount;
	}

	public boolean is2FaceRandom() {// 脸数量从1-2
		// True only on the transition from fewer than two faces to two or more.
		return curFaceCount >= 2 && preFaceCount < 2;
	}

	public int[] getFigureFace2() {
		return this.mFacesOrder;
	}

	public int[] getGlobalFace2() {
		return this.mStickerIds2;
	}

	// 每张脸的第2个脸的随机
	public void turn2FaceRandom() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3782, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3782, new Class[0], void.class);
			return;
		}
		long nanoTime2 = System.nanoTime();
		face2ElapsedMs = (nanoTime2 - lastFace2Time) / 1000000.0f;
		if (face2ElapsedMs < intervalMs) {
			lastFace2Time = System.nanoTime();
			return;
		}
		lastFace2Time = System.nanoTime();
		if (mFigureCount == 0) {
			return;
		}
		if (mNeedReset2Face) {
			for (int j = 0;j < mStickerIds2.length;j++) {
				mSavedTotalFigures = mTotalFigures;
				mStickerIds2[j] = j;
			}
			mNeedReset2Face = false;
		}
		if (stickerKey.equals("face")) {
			// Reshuffles the first mFigureCount entries of mFacesOrder: the first step picks from
			// 0 to mFigureCount-2, and each later step i picks from i to mFigureCount-1; with 5
			// figures, step 2 picks from 2..4.
			for (int i = 0;i < mFigureCount;i++) {
				int fS = mFigureCount - 1;
				int pick;
				if (i == 0) {
					pick = (int) (Math.random() * fS);
				} else {
					pick = fS - (int) (Math.random() * (mFigureCount - i));
				}
				int temp = mFacesOrder[pick];
				mFacesOrder[pick] = mFacesOrder[i];
				mFacesOrder[i] = temp;
			}

			boolean isMale = false;
			for (int i = 0;i < mStickerCount;i++) {
				if (mStickerTypes[i] == 8) {
					// For type-8 stickers the pick is swapped into position mCountForStickers2,
					// which counts up; after a full group the modulo restarts the cycle at 0.
					mCountForStickers2[i] %= mStickerGroupSizes[i];
					int baseS = mStickerGroupSizes[i];
					int fS = baseS - 1;
					int pick2;
					if (mCountForStickers2[i] == 0) {
						pick2 = (int) (Math.random() * fS);
					} else {
						pick2 = fS - (int) (Math.random() * (baseS - mCountForStickers2[i]));
					}
					int temp2 = mPermutationsForStickers2[i][pick2];
					mLastPickForStickers2[i] = temp2;
					mPermutationsForStickers2[i][pick2] = mPermutationsForStickers2[i][mCountForStickers2[i]];
					mPermutationsForStickers2[i][mCountForStickers2[i]] = temp2;
					int chSize = mStickerGroupSizes[i];
					if (chSize < 1) {
						chSize = 1;
					}
					mStickerIds2[i] = mLastPickForStickers2[i] % chSize;

					mCountForStickers2[i]++;

					// mSelfId2 takes the variant of the first type-8 sticker in index order.
					if (!isMale) {// 第一个,只执行一次
						this.mSelfId2 = mStickerIds2[i];
						isMale = true;
					}

				}

			}
		}

	}
}
