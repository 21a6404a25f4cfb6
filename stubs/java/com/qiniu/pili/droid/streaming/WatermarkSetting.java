// Stand-in for the Qiniu Pili streaming SDK (com.qiniu.pili.droid.streaming.WatermarkSetting): watermark settings.
package com.qiniu.pili.droid.streaming;

public class WatermarkSetting {
}
