/*
 * Pairs an integer code with a parsed object and the raw response string, each set once by the
 * constructor.
 */
package com.bellaza.infashion.lib.http.bean;

public class BeanResponse {
    public int code;
    public Object object;
    public String respone;

    /**
     * @param code     httpcode
     * @param response response 值
     */
    public BeanResponse(int code, Object response, String respone) {
        super();
        this.code = code;
        this.object = response;
        this.respone = respone;
    }
}
