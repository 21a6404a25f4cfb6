/*
 * Bundles the face, green-object, human and shape detectors behind one object so callers pass raw
 * frame bytes with size, stride and rotation and get each library's result back. The face detector
 * comes from a shared singleton, while the other detectors are created per proxy in the
 * constructor. init loads the apple model into the shape detector and release frees that model and
 * the human detector. The detect methods forward their arguments to the matching detector call and
 * return its result without changing it.
 */
package com.bellaza.glrender.refactor.proxy;

import android.content.Context;

import com.bellaza.imageprocessor.init.SingtonArcFaceDetector;
import com.bellaza.infashion.lib.face.FaceDetector;
import com.bellaza.infashion.lib.face.FaceInfo;
import com.bellaza.infashion.lib.object.AppleObjectInfo;
import com.bellaza.infashion.lib.object.CircleObjectInfo;
import com.bellaza.infashion.lib.object.EcllipseObjectInfo;
import com.bellaza.infashion.lib.object.GreenObjectDetect;
import com.bellaza.infashion.lib.object.GreenObjectInfo;
import com.bellaza.infashion.lib.object.HumanDetect;
import com.bellaza.infashion.lib.object.HumanObjectInfo;
import com.bellaza.infashion.lib.object.RectObjectInfo;
import com.bellaza.infashion.lib.object.ShapeObjectDetect;
import com.bellaza.infashion.lib.object.SmoothObjectInfo;

import java.util.List;

public class DetectorProxy {

    private Context context;

    private FaceDetector faceDetector;

    private GreenObjectDetect greenDetector;

    private HumanDetect humanDetector;

    private ShapeObjectDetect shapeDetector;

    public static final boolean USING_FUCKIN_ARCSOFT_BEAUTY = false;


    /**
     * Builds the green, shape and human detectors from the given context; the face detector is not
     * built here but taken from SingtonArcFaceDetector, so it is shared with other users of that
     * singleton.
     */
    public DetectorProxy(Context context) {
        faceDetector = SingtonArcFaceDetector.INSTANCE().getValue();
        greenDetector = new GreenObjectDetect();
        shapeDetector = new ShapeObjectDetect(context);
        humanDetector = new HumanDetect(context);

    }

    /**
     * Loads the apple model from modelPath into the shape detector; detectAppleObjectInfo calls
     * the same shape detector's detectApple.
     */
    public void init(String modelPath) {
        shapeDetector.initApple(modelPath);
    }

    /**
     * Frees only the apple model and the human detector; the shared face detector is left alone
     * because other code may still hold it.
     */
    public void release() {
        shapeDetector.releaseApple();
        humanDetector.release();
    }

    /**
     * Returns the same instance that release() frees, so callers should not keep using it after
     * release.
     */
    public HumanDetect getHumanDetect() {
        return humanDetector;
    }

    /**
     * Hands the frame to the face detector as data, width, height and stride.
     */
    public FaceInfo detectFace(byte[] data, int width, int height, int stride, int rotate) {
        return faceDetector.onHandle(data, width, height, stride);
    }

    /**
     * Forwards the stabilized flag to the green detector together with the frame, size, stride and
     * rotation.
     */
    public GreenObjectInfo detectGreenObject(byte[] data, int width, int height, int stride, int rotate, boolean stabilized) {
        return greenDetector.GreenObjectDetect(data, width, height, stride, rotate, stabilized);
    }

    public HumanObjectInfo detectHuman(byte[] data, int width, int height, int stride, int rotate) {
        return humanDetector.HumanObjectDetect(data, width, height, stride, rotate);
    }

    public SmoothObjectInfo detectSmoothObject(byte[] data, int width, int height) {
        if (shapeDetector == null) {
            shapeDetector = new ShapeObjectDetect(context);
        }
        return shapeDetector.SmoothObjectDetect(data, width, height);
    }

    public RectObjectInfo detectRectObjectInfo(byte[] data, int width, int height) {
        if (shapeDetector == null) {
            shapeDetector = new ShapeObjectDetect(context);
        }
        return shapeDetector.RectObjectDetect(data, width, height);
    }

    public List<CircleObjectInfo> detectCircleObjectInfo(byte[] data, int width, int height) {
        if (shapeDetector == null) {
            shapeDetector = new ShapeObjectDetect(context);
        }
        return shapeDetector.CircleObjectDetect(data, width, height);
    }

    /**
     * Ellipse and apple detection take stride and rotation as well, unlike the smooth, rect and
     * circle calls, which take only data and size.
     */
    public List<EcllipseObjectInfo> detectEcllipseObjectInfo(byte[] data, int width, int height, int stride, int rotate) {
        if (shapeDetector == null) {
            shapeDetector = new ShapeObjectDetect(context);
        }
        return shapeDetector.detectEcllipse(data, width, height, stride, rotate);
    }

    public List<AppleObjectInfo> detectAppleObjectInfo(byte[] data, int width, int height, int stride, int rotate) {
        if (shapeDetector == null) {
            shapeDetector = new ShapeObjectDetect(context);
        }
        return shapeDetector.detectApple(data, width, height, stride, rotate);
    }

}
