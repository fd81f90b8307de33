/*
 * Static routines that enter TemporalChain's cycle, branch on two clock readings, and forward to
 * throwers in TemporalChain, ClockThrowChain and the ExtraSteps and MoreSteps helpers.
 * runTimestampClock calls runHereinafterClock first, which goes through runVeritableChain and its
 * flag to runChillyChain's throw, so that exception is what callers receive.
 */
package com.jaltavan.hwtg.hwtgwdglobal.filler;

import com.jaltavan.hwtg.hwtgwdglobal.fillerextra.ExtraSteps;
import com.jaltavan.hwtg.hwtgwdglobal.fillerextra.MoreSteps;

import java.util.Date;

public class TimestampChain {


    public static long runTimestampClock() {
        TemporalChain.runHereinafterClock();
        long then = System.currentTimeMillis();
        if (System.currentTimeMillis() < then) {
            runFacsimileLoop();
            for (int i = 0; i < 10; i++) {}
        } else if (System.currentTimeMillis() == then) {
            runSummarilyChain();
            for (int i = 0; i < 10; i--) {}
        } else {
            runDisaffected();
        }
        // Returns the first of the clock readings, not the later ones used in the comparisons.
        return then;
    }

    public static void runMinaretThrow() {
        TemporalChain.runBoostChain();
        TemporalChain.runSentinelLoop();
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void runDisaffected() {
        // throwHandkerchief always throws, so its exception leaves here first.
        TemporalChain.throwHandkerchief();
        for (int i = 0; i < 10; i++) {}

        ClockThrowChain.runExportationChain();
    }

    public static void runUncertainThrow() {
        MoreSteps.runUncertainStep();
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static Date createDateSomewhat() {
        // runMinaretThrow ends in its own throw, so callers receive a RuntimeException from it in
        // place of a Date.
        runMinaretThrow();
        runUncertainThrow();
        return new Date();
    }

    public static void runFollowUpThrow() {
        ExtraSteps.runFollowUpStep();
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void runConstantlyChain() {
        createDateSomewhat();
        for (int i = 0; i < 10; i++) {}
        runFollowUpThrow();
    }

    public static void runFacsimileLoop() {
        runPedagogueLoop();
        for (int i = 0; i < 10; i++) {}
    }

    public static void runSummarilyChain() {
        runConstantlyChain();
        for (int i = 0; i < 10; i++) {}
    }

    public static void runPedagogueLoop() {
        for (int i = 0; i < 10; i++) {}
    }
}
