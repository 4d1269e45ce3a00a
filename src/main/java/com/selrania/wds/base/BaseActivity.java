package com.selrania.wds.base;

import app.base.LocationActivity;

/**
 * Kotlin页面的基类：布局(getLayout)、initView、标题栏、client、toast等均来自LocationActivity，
 * BaseFragment也要求宿主为LocationActivity。
 */
public abstract class BaseActivity extends LocationActivity {
}
