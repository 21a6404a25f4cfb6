package com.bellaza.lib.comm.robust;

final public class R {

    static final public class string {
        public final static int um_robust_apply_fail = 2131693335;
        public final static int um_robust_apply_succ = 2131693336;
        public final static int um_robust_dummy_fix_success1 = 2131693337;
        public final static int um_robust_dummy_fix_success2 = 2131693338;
        public final static int um_robust_dummy_fix_success3 = 2131693339;
        public final static int um_robust_exception = 2131693340;
        public final static int um_robust_local_apply_fail = 2131693341;
        public final static int um_robust_local_apply_succ = 2131693342;
        public final static int um_robust_local_exception = 2131693343;
        public final static int um_robust_patch_check_fail = 2131693344;
        public final static int um_robust_patch_check_succ = 2131693345;
        public final static int um_robust_patch_decode_fail = 2131693346;
        public final static int um_robust_patch_decode_succ = 2131693347;
        public final static int um_robust_patch_down_fail = 2131693348;
        public final static int um_robust_patch_down_succ = 2131693349;
        public final static int um_robust_patch_push_succ = 2131693350;
        public final static int um_robust_patch_request_fail = 2131693351;
        public final static int um_robust_patch_request_succ = 2131693352;
        public final static int um_robust_real_fix_success_prefix = 2131693353;

    }
}
