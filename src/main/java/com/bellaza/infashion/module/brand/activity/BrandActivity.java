/*
 * An empty activity that takes all of its behaviour from BaseActivity.
 */
package com.bellaza.infashion.module.brand.activity;

import com.bellaza.infashion.lib.base.activity.BaseActivity;

public class BrandActivity extends BaseActivity {
}
