/*
 * Receives a list of BeanSearchAll.BeanFunction items and requests showing or hiding loading.
 */
package com.bellaza.app.square.interfaces;

import com.bellaza.app.square.bean.BeanSearchAll;

import java.util.List;

public interface SearchCallback {

    void setActionData(List<BeanSearchAll.BeanFunction> functions);

    void showLoading();

    void hideLoading();
}
