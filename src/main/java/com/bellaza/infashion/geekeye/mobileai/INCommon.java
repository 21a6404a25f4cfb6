/*
 * Holds integer constants for the mobile AI code. The ResultCode enum pairs names with status ints
 * from 0 down to -27, and the INEC_* ints nested in it give a second error range written as
 * -66xxxx. Top-level ints give pixel-format ids, bit flags for detection setup and background
 * parameter keys.
 */
package com.bellaza.infashion.geekeye.mobileai;

public class INCommon {
  /**
   * Codes jump from -9 to -13, so convert through getResultCode, not ordinal(). For example,
   * ordinal() of IN_E_INVALID_AUTH is 10 while its code is -13.
   */
  public enum ResultCode {
    IN_OK(0),
    IN_E_INVALIDARG(-1),
    IN_E_HANDLE(-2),
    IN_E_OUTOFMEMORY(-3),
    IN_E_FAIL(-4),
    IN_E_DELNOTFOUND(-5),
    IN_E_INVALID_PIXEL_FORMAT(-6),

    IN_E_FILE_NOT_FOUND(-7),
    IN_E_INVALID_FILE_FORMAT(-8),
    IN_E_FILE_EXPIRE(-9),
    IN_E_INVALID_AUTH(-13),
    IN_E_INVALID_APPID(-14),
    IN_E_AUTH_EXPIRE(-15),
    IN_E_UUID_MISMATCH(-16),
    // 联网授权
    IN_E_ONLINE_AUTH_CONNECT_FAIL(-17),
    IN_E_ONLINE_AUTH_TIMEOUT(-18),
    IN_E_ONLINE_AUTH_INVALID(-19),

    IN_E_LICENSE_IS_NOT_ACTIVABLE(-20),
    IN_E_ACTIVE_FAIL(-21),
    IN_E_ACTIVE_CODE_INVALID(-22),

    IN_E_NO_CAPABILITY(-23),
    IN_E_GET_UDID_FAIL(-24),
    IN_E_SOCKET_INIT_FAILED(-25),
    IN_E_SOCKET_NO_VERSION_TWO_POINT_TWO(-26),
    IN_E_GET_HOIN_ERROR(-27);


    // 错误码为-66XXXX
    public static final int INEC_OK = 0;                        // 无错误
    /**
     * These are static ints inside the enum body, reached as ResultCode.INEC_*. values() never
     * returns them, and no enum constant carries these numbers.
     */
    public static final int INEC_ALG_ERROR = -660000;       // 算法内部错误
    public static final int INEC_INIT_ERROR = -660001;  // 算法初始化时发生错误
    public static final int INEC_INPUT_ERROR = -660002; // 算法输入参数不适合
    public static final int INEC_FILE_OPEN =  -660101;    // 打开文件不存在
    public static final int INEC_FILE_EXIST =  -660102;   // 打开文件错误
    public static final int INEC_FILE_TYPE =  -660103;    // 打开文件类型错误
    public static final int INEC_FILE_WGET =  -660104;    // 下载文件错误
    public static final int INEC_IMAGE_NULL =  -660201;   // 图片为空
    public static final int INEC_IMAGE_SIZE =  -660202;   // 图片尺寸不符合要求
    public static final int INEC_IMAGE_TYPE =  -660203;   // 图片类型不符合要求
    public static final int INEC_URL_NULL =  -660301;     // URL为空
    public static final int INEC_URL_TYPE =  -660302;     // URL类型不符合要求
    public static final int INEC_JSON_NULL =  -660303;    // JSON串为空
    public static final int INEC_JSON_TYPE =  -660304;    // JSON串类型不符合要求
    public static final int INEC_VIDEO_ERROR =  -660401;
    public static final int INEC_VIDEO_TYPE =  -660403;
    public static final int INEC_MODEL_ERROR =  -660501;  // 读取模型失败
    public static final int INEC_MODEL_TYPE =  -660503;   // 模型类型与读取的类型不一致
    public static final int INEC_SEG_NO_PERSON =  -660601;   // 图片中没有人体

    public final int resultCode;

    ResultCode(int resultCode) {
      this.resultCode = resultCode;
    }

    public int getResultCode() {
      return resultCode;
    }
  }

  /**
   * Pixel-format ids run from 0 to 6 with no gaps, and nothing here checks that a stored int falls
   * in that range.
   */
  public static final int IN_PIX_FMT_GRAY8 = 0;
  public static final int IN_PIX_FMT_YUV420P = 1;
  public static final int IN_PIX_FMT_NV12 = 2;
  public static final int IN_PIX_FMT_NV21 = 3;

  public static final int IN_PIX_FMT_BGRA8888 = 4;
  public static final int IN_PIX_FMT_BGR888 = 5;
  public static final int IN_PIX_FMT_RGBA8888 = 6;

  /* human action detect and others initialize parameters */
  public static final int IN_MOBILE_TRACKING_MULTI_THREAD = 0;
  /**
   * Multi-thread is 0, so it is selected by leaving bit 16 clear. The remaining flags are separate
   * bits that can be OR'ed, for example FACE_DETECT | HAND_DETECT = 64 | 128 = 192. Bit 16 (65536)
   * and bit 8 (256) have the same values as the config constants in INMobileHumanActionNative.
   */
  public static final int IN_MOBILE_TRACKING_SINGLE_THREAD = 1 << 16;

  public static final int IN_MOBILE_TRACKING_ENABLE_FACE_ACTION = 1 << 5;
  public static final int IN_MOBILE_TRACKING_ENABLE_DEBOUNCE = 1 << 4;
  public static final int IN_MOBILE_ENABLE_FACE_DETECT = 1 << 6;
  public static final int IN_MOBILE_ENABLE_HAND_DETECT = 1 << 7;
  public static final int IN_MOBILE_ENABLE_SEGMENT_DETECT = 1 << 8;

  /* human action detect background proc parameters*/
  public static final int IN_BACKGROUND_MAX_SIZE = 1;
  /**
   * Keys 1 to 3 are ids, not bits: 1 | 2 equals 3, so OR-ing them would name a third key.
   */
  public static final int IN_BACKGROUND_BLUR_STRENGTH = 2;
  public static final int IN_MASK_EDGE_WIDTH = 3;

}
