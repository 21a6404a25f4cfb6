/*
 * Plain data holders for a patch server response: a status envelope wrapping PatchData, which
 * holds a list of PatchItem entries; fastjson writes PatchData back to preferences after a
 * successful apply.
 */
package com.bellaza.lib.comm.robust;

import java.util.List;

public class RobustPatchInfo {

    public String code;
    public String msg;
    public boolean succ;
    public String timestamp;
    public PatchData data;

    public static class PatchData {
        public String count;
        public String general_id;
        public String patch_hash;
        public List<PatchItem> patch_list;
    }


    public static class PatchItem {
        public String patch_info;
        public String patch_md5;
        public String patch_name;
        public String patch_version;
        public String url;
        /**
         * RobustReportRemote sets isApplied to true, and only on the first list item.
         */
        public boolean md5Ok;
        public boolean verifyOk;
        public boolean isApplied;
    }

}
