/*
 * Holds relative server paths for the pet feature's requests, all under client/inpet and with no
 * host part, in API; KEY declares no members.
 */
package com.bellaza.infashion.inpet;

public class PetConstants {
    public static class API {
        //获取自己宠物和养的宝宝信息
        public static final String PET_POLL="client/inpet/polling";
        public static final String PET_INFO="client/inpet/pet_info";
        public static final String INPET_INITIAL="client/inpet/initial";
        public static final String INPET_DRESS="client/inpet/mydress";
        public static final String INPET_ACTION="client/inpet/action";
        //退出游戏
        public static final String PET_EXIT="client/inpet/exit";
        //投喂
        public static final String INPET_FOOD="client/inpet/food";

    }
    public static class KEY {
    }
}
