/*
 * Empty subclass of BaseActivity that adds no behavior of its own.
 */
package com.bellaza.infashion.module.square.abstracts.activity;

import com.bellaza.infashion.lib.base.activity.BaseActivity;

public class BaseSquareActivity extends BaseActivity {

}
