/*
 * Holds user-center state: the profile, banner and search string lists, two service ids, ad
 * strings and several first-show and upload flags. The lists and strings start empty, the
 * first-show flags start true, the upload flags start false and changeData starts at 0. Only
 * userCenter starts null, so it is the one field callers must check.
 */
package com.bellaza.infashion.usercenter.bean;

import java.util.ArrayList;
import java.util.List;

public class BeanUserCenterInfo {

    public BeanDataUserCenter2 userCenter;//用户信息
    public List<String> bannerList = new ArrayList<String>();//banner信息
    public List<String> searchList = new ArrayList<String>();//搜索结果
    public String im_service_id = "";
    public String im_marry_service_id = "";
    public boolean ifFirstShowContactTip = true;
    public boolean ifFirstShowWeiboTip = true;
    public long changeData = 0L;
    public boolean ifFirstShowUserCenterTip = true;
    public boolean ifFirstShowBirthdayTip = true;
    public boolean ifNeedUploadSchool = false;
    public boolean ifNeedUploadWork = false;
    public String centerAdIcon = "";//广告icon
    public String centerAdText = "";//广告文字
    public String findFriendAdicon = "";
    public String menFrom = "";
    public boolean isFirstShowPasterGuide = true;

}
