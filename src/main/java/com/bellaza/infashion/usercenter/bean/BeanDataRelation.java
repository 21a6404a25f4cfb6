package com.bellaza.infashion.usercenter.bean;

/**
 * All four flags are primitive booleans and read false when unset.
 */
public class BeanDataRelation {

    /*use relation tag*/

    public boolean is_to_user_friend;//被查看者是否是查看者的friend
    public boolean is_to_user_heartbroken;//被查看者是否是查看者的hat
    public boolean is_from_user_friend;//查看者是否是被查看者的friend
    public boolean is_from_user_heartbroken;//查看者是否是被查看者的hat
}
