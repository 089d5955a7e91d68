// Stand-in for the maker's base activity (com.arthisoftlib, not served): a plain Activity that
// hands the user's answer to a permission request on to PermissionUtils.
package com.arthisoftlib;

import android.app.Activity;

import com.aispermission.PermissionUtils;

public class ArthisoftActivity extends Activity {

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtils.onRequestPermissionsResult(requestCode, grantResults);
    }
}
