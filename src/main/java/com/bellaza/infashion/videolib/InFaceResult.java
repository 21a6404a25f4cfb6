package com.bellaza.infashion.videolib;

/**
 * Result of one InFaceSDK tracking call: the number of faces, their 68 landmarks as flat x,y pairs
 * (136 floats per face) and their orientations.
 */
public class InFaceResult {
    public int faceCount;

    public float[] faceOutlinePoints;

    public float[] faceOrientations;
}
