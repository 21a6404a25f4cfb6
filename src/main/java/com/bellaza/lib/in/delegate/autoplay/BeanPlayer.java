/*
 * Plain holder for one video entry: cover image, video address and cover size.
 */
package com.bellaza.lib.in.delegate.autoplay;

public class BeanPlayer {

    public String coverUrl; // 封面url
    public String videoUrl; // 视频url
    public String coverHeight; // 封面高度
    public String coverWidth; // 封面宽度
}
