package com.bellaza.infashion.videolib.mask;

/**
 * Layout of the stickers of one frame, handed to the native renderer with
 * MaskJni.filterSetDyInfo. For object o and sticker s the entry index is o * stickers + s.
 */
public class DynamicInfo {

    /** Maximum number of groups (animation frames) of one sticker. */
    private static final int MAX_GROUP = 20;

    /** Per sticker: its type. */
    public int[] stType;

    /** Per sticker: the number of groups it has. */
    public int[] stGroupSize;

    /** Per sticker and group: x, y, w, h of the group in the sticker texture (0..1). */
    public float[] stTexCoords;

    /** Per entry: 3 rotation angles. */
    public float[] orientations;

    /** Per entry: the anchor point id and its scale. */
    public float[] aligns;

    /** Per entry: width, height, offset x and offset y of the sticker. */
    public float[] stInfo;

    public int objectAmount;

    public int stickerAmount;

    public void initialize(int objectAmount, int stickerAmount) {
        this.objectAmount = objectAmount;
        this.stickerAmount = stickerAmount;
        int entries = Math.max(objectAmount, 1) * stickerAmount;
        stType = new int[stickerAmount];
        stGroupSize = new int[stickerAmount];
        stTexCoords = new float[stickerAmount * MAX_GROUP * 4];
        orientations = new float[entries * 3];
        aligns = new float[entries * 2];
        stInfo = new float[entries * 4];
    }
}
