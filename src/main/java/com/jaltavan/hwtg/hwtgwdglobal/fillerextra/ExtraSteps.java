package com.jaltavan.hwtg.hwtgwdglobal.fillerextra;

import java.util.Date;

public class ExtraSteps {

    /**
     * Creates one Date and keeps none; the empty loop does nothing, so this returns normally.
     */
    public static void runDossierStep() {
        createDateStep();
        for (int i = 0; i < 10; i++) {}
    }

    /**
     * Reads the clock once and keeps nothing.
     */
    public static void runProselyStep() {
        System.currentTimeMillis();
        for (int i = 0; i < 10; i++) {}
    }

    public static void runBurlesqueStep() {
        for (int i = 0; i < 10; i++) {
            createDateStep();
        }
    }

    /**
     * The labelled break leaves both loops when j reaches 9 on the first pass of i.
     */
    public static void runFollowUpStep() {
        outer:
        for (int i = 1; i <= 15; i++) {
            for (int j = 1; j < 10; j++) {
                if (j == 9) {
                    break outer;
                }
            }
        }
    }

    static Date createDateStep() {
        return new Date();
    }
}
