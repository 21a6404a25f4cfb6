package com.bellaza.app.main.activity;

import com.bellaza.infashion.lib.base.activity.BaseActivity;

/**
 * Base of the home screens. The loading page and network error hooks come from BaseActivity;
 * a home screen overrides them to show its own views.
 */
public abstract class BaseHomeActivity extends BaseActivity {
}
