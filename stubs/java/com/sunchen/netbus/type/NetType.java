// Stand-in for NetStatusBus's network type (not served by the registries here).
package com.sunchen.netbus.type;

public enum NetType {
    WIFI, MOBILE, NONE
}
