package com.jaltavan.hwtg.hwtgwdglobal.utilstool;

/**
 * 接口常量
 */
public class HGConstants {

    /** 启动配置接口,拼在服务器地址之后 */
    public static final String INTERFACE_INIT = "api/init";
}
