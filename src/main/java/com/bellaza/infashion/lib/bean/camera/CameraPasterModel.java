/*
 * Serializable holder for a camera paster's id, name, url and local path; the fixed
 * serialVersionUID lets stored instances still deserialize after compatible field changes.
 */
package com.bellaza.infashion.lib.bean.camera;

import java.io.Serializable;

public final class CameraPasterModel implements Serializable {
    private static final long serialVersionUID = -6997286851068615995L;
    public String id;
    public String name; // 需要(编码)之后返回的参数
    public String url;
    public String path;
}
