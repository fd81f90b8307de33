package com.jaltavan.hwtg.hwtgwdglobal.fillerextra;

import java.util.Date;

public class MoreSteps {

    /**
     * Creates one Date and keeps none.
     */
    public static void runUncertainStep() {
        new Date();
        for (int i = 0; i < 10; i++) {}
    }
}
