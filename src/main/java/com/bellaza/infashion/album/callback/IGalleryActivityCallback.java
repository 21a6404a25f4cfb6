/*
 * Lets gallery screens pass actions to the host: showing a large photo, continuing with a
 * selection, going back, opening the camera or toggling the bottom area. It also lets them query
 * video, camera and source support.
 */
package com.bellaza.infashion.album.callback;

import android.content.Intent;

import com.bellaza.infashion.album.GalleryItem;

import java.util.List;

public interface IGalleryActivityCallback {

  boolean onCallBigPhoto(int startIndex);

  boolean onCallNext(List<GalleryItem> select);

  /** 是否支持选择视频*/
  boolean supportShowVideo();

  /** 是否支持拍照*/
  boolean supportShowCamera();

  public Intent getActivityIntent();

  /** 是否来自快速拍摄 */
  boolean isFromSimplePlay();

  boolean onCallBack();

  /** 进入相机界面*/
  boolean onCallCamera();

  boolean onCallBottom(boolean b);

  String getFrom();
}
