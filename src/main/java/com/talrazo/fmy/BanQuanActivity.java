/*
 * Shows the about-us screen by supplying its layout and setting the page title in startInit.
 */
package com.talrazo.fmy;

import com.lanvifen.appui.BaseActivity;
import com.ixveria.xinhuiyoux.R;

public class BanQuanActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.z_zguanyuwomen;
    }


    @Override
    protected void startInit() {
        initTitle("关于我们");

    }


}
