/*
 * Returns the server address from the server_address string resource, read through the application
 * context that KUClerkController holds.
 */
package com.jaltavan.hwtg.hwtgwdglobal.reqnetwork;

import com.jaltavan.hwtg.hwtgwdglobal.KUClerkController;
import com.jaltavan.hwtg.hwtgwdglobal.R;

/**
 * 服务器地址,取自资源设置 server_address
 */
public class HGNetworkTool {

    public static String getServerAddress() {
        return KUClerkController.getApplicationContext().getString(R.string.server_address);
    }
}
