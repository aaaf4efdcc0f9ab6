/*
 * Share-content callback whose onShare is empty, leaving the params unchanged for every platform.
 */
package com.calravo.tenpics.ui;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

public class ShareContentCustomizeDemo implements ShareContentCustomizeCallback {
    @Override
    public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
    }
}
