package com.jaltavan.hwtg.hwtgwdglobal.fillerextra;

public class FinalSteps {

    /**
     * Always throws: the checked Exception is caught at once and rethrown wrapped in an unchecked
     * RuntimeException.
     */
    public static void runBoostStep() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
