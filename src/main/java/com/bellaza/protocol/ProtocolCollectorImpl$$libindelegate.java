/*
 * Supplies the fixed table that maps route keys to processor class names, which
 * ProtocolCollectGenerator feeds into a ProtocolMap. Keys take three forms: single words,
 * slash-joined word paths and numeric strings. Each value is a fully qualified class name held as
 * plain text, so nothing here checks that the class exists, and a renamed processor must also be
 * renamed in its string. Many keys share one processor, and entries are grouped by processor
 * class, largely in name order.
 */
package com.bellaza.protocol;

import com.bellaza.protocol.model.ProtocolMap;

/**
 * 自动生成，请勿修改
 */
public final class ProtocolCollectorImpl$$libindelegate implements ProtocolCollector {

    @Override
    public void collectProtocol(ProtocolMap map) {
        // Keys keep mixed case such as "arEye" and "bandManager"; Java strings compare
        // case-sensitively, so a key spelled "areye" would be a different string.
        map.put("arEye", "com.bellaza.infashion.lib.protocol.processor.AREyeEntryHostProcessor");
        map.put("arEyeVideo", "com.bellaza.infashion.lib.protocol.processor.AREyeHostProcessor");
        map.put("bandManager", "com.bellaza.infashion.lib.protocol.processor.BandManagerHostProcessor");
        // Numeric keys are plain strings like the others and sit beside the word keys in the same
        // map; many of their values name classes ending in ParamsProcessor.
        map.put("101", "com.bellaza.infashion.lib.protocol.processor.BindPhoneProcessor");
        map.put("119", "com.bellaza.infashion.lib.protocol.processor.CameraGalleryParamsProcessor");
        map.put("camera", "com.bellaza.infashion.lib.protocol.processor.CameraHostProcessor");
        // A slash-joined key can share a processor with its bare first segment, as "camera/album"
        // and "camera" do; chat and diary below follow the same pattern.
        map.put("camera/album", "com.bellaza.infashion.lib.protocol.processor.CameraHostProcessor");
        map.put("chat", "com.bellaza.infashion.lib.protocol.processor.ChatHostProcessor");
        map.put("chat/chatconversation", "com.bellaza.infashion.lib.protocol.processor.ChatHostProcessor");
        map.put("diary", "com.bellaza.infashion.lib.protocol.processor.DiaryHostProcessor");
        map.put("diary/other", "com.bellaza.infashion.lib.protocol.processor.DiaryHostProcessor");
        map.put("diary/visitor", "com.bellaza.infashion.lib.protocol.processor.DiaryHostProcessor");
        map.put("20", "com.bellaza.infashion.lib.protocol.processor.DiaryOtherInProcessor");
        // Four numeric keys, 107, 4, 25 and 26, all point at DoNothingProcessor.
        map.put("107", "com.bellaza.infashion.lib.protocol.processor.DoNothingProcessor");
        map.put("4", "com.bellaza.infashion.lib.protocol.processor.DoNothingProcessor");
        map.put("25", "com.bellaza.infashion.lib.protocol.processor.DoNothingProcessor");
        map.put("26", "com.bellaza.infashion.lib.protocol.processor.DoNothingProcessor");
        map.put("104", "com.bellaza.infashion.lib.protocol.processor.DownPicParamsProcessor");
        map.put("125", "com.bellaza.infashion.lib.protocol.processor.DownVidParamsProcessor");
        map.put("feed", "com.bellaza.infashion.lib.protocol.processor.FeedHostProcessor");
        map.put("feed/postDetail", "com.bellaza.infashion.lib.protocol.processor.FeedHostProcessor");
        map.put("file", "com.bellaza.infashion.lib.protocol.processor.FileHostProcessor");
        map.put("113", "com.bellaza.infashion.lib.protocol.processor.FinishAllWebViewParamsProcessor");
        map.put("105", "com.bellaza.infashion.lib.protocol.processor.FinishWebViewParamsProcessor");
        map.put("118", "com.bellaza.infashion.lib.protocol.processor.GotoPrintParamsProcessor");
        map.put("ilive", "com.bellaza.infashion.lib.protocol.processor.ILiveHostProcessor");
        map.put("pay", "com.bellaza.infashion.lib.protocol.processor.InPayProcessor");
        map.put("inshop", "com.bellaza.infashion.lib.protocol.processor.InShopProcessor");
        // Only "live/audience" and "live/host" are registered; unlike camera, chat or main, there
        // is no bare "live" key.
        map.put("live/audience", "com.bellaza.infashion.lib.protocol.processor.LiveHostProcessor");
        map.put("live/host", "com.bellaza.infashion.lib.protocol.processor.LiveHostProcessor");
        // MainHostProcessor takes seven keys, from bare "main" down to three-segment paths such as
        // "main/discover/userfeed".
        map.put("main", "com.bellaza.infashion.lib.protocol.processor.MainHostProcessor");
        map.put("main/friend", "com.bellaza.infashion.lib.protocol.processor.MainHostProcessor");
        map.put("main/discover", "com.bellaza.infashion.lib.protocol.processor.MainHostProcessor");
        map.put("main/discover/userfeed", "com.bellaza.infashion.lib.protocol.processor.MainHostProcessor");
        map.put("main/discover/world", "com.bellaza.infashion.lib.protocol.processor.MainHostProcessor");
        map.put("main/discover/hotplay", "com.bellaza.infashion.lib.protocol.processor.MainHostProcessor");
        map.put("main/diary", "com.bellaza.infashion.lib.protocol.processor.MainHostProcessor");
        // MainIndexProcessor is a separate class from MainHostProcessor, and only the numeric key
        // 21 leads to it.
        map.put("21", "com.bellaza.infashion.lib.protocol.processor.MainIndexProcessor");
        map.put("wxminiprog", "com.bellaza.infashion.lib.protocol.processor.MiniProgramProcessor");
        map.put("myTag", "com.bellaza.infashion.lib.protocol.processor.MyTagHostProcessor");
        map.put("117", "com.bellaza.infashion.lib.protocol.processor.OneKeyCopyParamsProcessor");
        map.put("124", "com.bellaza.infashion.lib.protocol.processor.OneKeyPublishWithPicTagParamsProcessor");
        map.put("108", "com.bellaza.infashion.lib.protocol.processor.OneKeyUseParamsProcessor");
        // Three similar spellings lead to two different classes. "paster" and "paster/mall" go to
        // OpenPasterMallProcessor, while "pastermall" and its sub-paths go to
        // PasterMallHostProcessor.
        map.put("paster", "com.bellaza.infashion.lib.protocol.processor.OpenPasterMallProcessor");
        map.put("paster/mall", "com.bellaza.infashion.lib.protocol.processor.OpenPasterMallProcessor");
        map.put("31", "com.bellaza.infashion.lib.protocol.processor.PasterAuthorParamsProcessor");
        map.put("pastermall", "com.bellaza.infashion.lib.protocol.processor.PasterMallHostProcessor");
        map.put("pastermall/pasterauthor", "com.bellaza.infashion.lib.protocol.processor.PasterMallHostProcessor");
        map.put("pastermall/pastermallmain", "com.bellaza.infashion.lib.protocol.processor.PasterMallHostProcessor");
        map.put("32", "com.bellaza.infashion.lib.protocol.processor.PasterSpecialParamsProcessor");
        map.put("pet", "com.bellaza.infashion.lib.protocol.processor.PetHostProcessor");
        map.put("photodetail", "com.bellaza.infashion.lib.protocol.processor.PhotoDetailHostProcessor");
        map.put("photolist", "com.bellaza.infashion.lib.protocol.processor.PhotoListHostProcessor");
        map.put("printer", "com.bellaza.infashion.lib.protocol.processor.PrinterHostProcessor");
        map.put("printer/publish", "com.bellaza.infashion.lib.protocol.processor.PrinterHostProcessor");
        map.put("printer/publishcb", "com.bellaza.infashion.lib.protocol.processor.PrinterHostProcessor");
        map.put("publishTopic", "com.bellaza.infashion.lib.protocol.processor.PublishTopicProcessor");
        map.put("114", "com.bellaza.infashion.lib.protocol.processor.RefreshH5infoParamsProcessor");
        map.put("115", "com.bellaza.infashion.lib.protocol.processor.RefreshPayParamsProcessor");
        map.put("12", "com.bellaza.infashion.lib.protocol.processor.ReloadWebViewProcessor");
        map.put("29", "com.bellaza.infashion.lib.protocol.processor.ReloadWebViewProcessor");
        map.put("scan", "com.bellaza.infashion.lib.protocol.processor.ScanHostProcessor");
        map.put("102", "com.bellaza.infashion.lib.protocol.processor.ShareWXProcessor");
        map.put("shortcutMsg", "com.bellaza.infashion.lib.protocol.processor.ShortCutMsgHostProcessor");
        // Like live, square has only slash-joined keys, and each of its four paths goes to
        // SquareHostProcessor.
        map.put("square/mansquare", "com.bellaza.infashion.lib.protocol.processor.SquareHostProcessor");
        map.put("square/nearby", "com.bellaza.infashion.lib.protocol.processor.SquareHostProcessor");
        map.put("square/intime", "com.bellaza.infashion.lib.protocol.processor.SquareHostProcessor");
        map.put("square/find", "com.bellaza.infashion.lib.protocol.processor.SquareHostProcessor");
        // The bare "hotplay" key goes to SimplifyPublishHostProcessor, while
        // "main/discover/hotplay" above goes to MainHostProcessor, so the same last segment maps
        // differently under different prefixes.
        map.put("hotplay", "com.bellaza.infashion.lib.protocol.processor.SimplifyPublishHostProcessor");
        map.put("120", "com.bellaza.infashion.lib.protocol.processor.StoryEditParamsProcessor");
        map.put("story", "com.bellaza.infashion.lib.protocol.processor.StoryHostProcessor");
        map.put("story/detail", "com.bellaza.infashion.lib.protocol.processor.StoryHostProcessor");
        map.put("story/nodedetail", "com.bellaza.infashion.lib.protocol.processor.StoryHostProcessor");
        map.put("121", "com.bellaza.infashion.lib.protocol.processor.StoryUseRecPhotoParamsProcessor");
        map.put("1", "com.bellaza.infashion.lib.protocol.processor.TagDetailProcessor");
        map.put("tag", "com.bellaza.infashion.lib.protocol.processor.TagHostProcessor");
        map.put("tagmgr", "com.bellaza.infashion.lib.protocol.processor.TagManagerHostProcessor");
        map.put("2", "com.bellaza.infashion.lib.protocol.processor.TakeOverProcessor");
        map.put("5", "com.bellaza.infashion.lib.protocol.processor.ToBrowserProcessor");
        map.put("27", "com.bellaza.infashion.lib.protocol.processor.TopicDetailParamsProcessor");
        // UniPayProcessor is reached only through "component/unipay", while the key "pay" above
        // leads to InPayProcessor.
        map.put("component/unipay", "com.bellaza.infashion.lib.protocol.processor.UniPayProcessor");
        map.put("update", "com.bellaza.infashion.lib.protocol.processor.UpdateHostProcessor");
        map.put("100", "com.bellaza.infashion.lib.protocol.processor.UploadContactProcessor");
        map.put("106", "com.bellaza.infashion.lib.protocol.processor.UsePasterGroupParamsProcessor");
        map.put("103", "com.bellaza.infashion.lib.protocol.processor.UsePasterParamsProcessor");
        // The eight usercenter keys match the host-plus-path form that DefaultProtocolParser
        // builds with HOST_AND_PATH: host "usercenter" and path "/accountsecure" join to
        // "usercenter/accountsecure".
        map.put("usercenter", "com.bellaza.infashion.lib.protocol.processor.UserCenterHostProcessor");
        map.put("usercenter/editprofile", "com.bellaza.infashion.lib.protocol.processor.UserCenterHostProcessor");
        map.put("usercenter/accountsecure", "com.bellaza.infashion.lib.protocol.processor.UserCenterHostProcessor");
        map.put("usercenter/contactfriend", "com.bellaza.infashion.lib.protocol.processor.UserCenterHostProcessor");
        map.put("usercenter/weibofriend", "com.bellaza.infashion.lib.protocol.processor.UserCenterHostProcessor");
        map.put("usercenter/addfriend", "com.bellaza.infashion.lib.protocol.processor.UserCenterHostProcessor");
        map.put("usercenter/contactupload", "com.bellaza.infashion.lib.protocol.processor.UserCenterHostProcessor");
        map.put("usercenter/sysMessList", "com.bellaza.infashion.lib.protocol.processor.UserCenterHostProcessor");
        map.put("11", "com.bellaza.infashion.lib.protocol.processor.UserFriendProcessor");
        // The two web view keys name separate classes, VideoWebViewHostProcessor and
        // WebViewHostProcessor.
        map.put("videowebview", "com.bellaza.infashion.lib.protocol.processor.VideoWebViewHostProcessor");
        map.put("webview", "com.bellaza.infashion.lib.protocol.processor.WebViewHostProcessor");
        // In the last group, both "wordart" and "wordart/mall" go to WordArtHostProcessor.
        map.put("wordart", "com.bellaza.infashion.lib.protocol.processor.WordArtHostProcessor");
        map.put("wordart/mall", "com.bellaza.infashion.lib.protocol.processor.WordArtHostProcessor");
    }

}
