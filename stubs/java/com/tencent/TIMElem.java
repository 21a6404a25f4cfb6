// Stand-in for the Tencent IM SDK (com.tencent.TIMElem): one element of an IM message.
package com.tencent;

public class TIMElem {
}
