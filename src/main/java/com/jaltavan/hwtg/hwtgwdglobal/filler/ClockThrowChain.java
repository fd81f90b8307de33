/*
 * Static routines that compare clock readings and print the outcome, run empty ten-step loops, or
 * throw a RuntimeException wrapping Exception("Failed"). Calls pass through DateThrowChain and the
 * ExtraSteps helpers. runExportationChain reaches throwOverlook whenever runVentClock returns.
 * runBurlesqueChain stops at runUsefulnessChain once ExtraSteps.runBurlesqueStep returns.
 * runProselyChain stops inside DateThrowChain.runTwoDatesThrow.
 */
package com.jaltavan.hwtg.hwtgwdglobal.filler;

import com.jaltavan.hwtg.hwtgwdglobal.fillerextra.ExtraSteps;

import java.util.Date;

public class ClockThrowChain {


    /**
     * runBurlesqueChain runs only when two readings share a millisecond, and it throws from
     * runUsefulnessChain before its own call back into this method, so the two do not recurse.
     */
    public static void runUnderwearClock() {
        long then = System.currentTimeMillis();
        if (System.currentTimeMillis() < then) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == then) {
            System.out.println("Time stood still!");
            runBurlesqueChain();
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public static void runProselyChain() {
        // runTwoDatesThrow always throws, so its RuntimeException propagates out of
        // runProselyChain.
        DateThrowChain.runTwoDatesThrow();
        for (int i = 0; i < 10; i++) {}

        ExtraSteps.runProselyStep();
        runStationThrow();
    }

    public static void runBurlesqueChain() {
        ExtraSteps.runBurlesqueStep();
        runUsefulnessChain();
        for (int i = 0; i < 10; i++) {
            createDateCongress();
        }
        runUnderwearClock();
    }

    static Date createDateCongress() {
        return new Date();
    }

    public static void throwFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * runProselyChain, and with it a throw, runs only if the clock was set back between the two
     * reads.
     */
    public static void runCorroborateClock() {
        long then = System.currentTimeMillis();
        if (System.currentTimeMillis() < then) {
            runProselyChain();
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == then) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public static void runDeforestationChain() {
        runCorroborateClock();
        for (int i = 0; i < 10; i++) {}
    }

    /**
     * A later second reading, the usual case, goes to runDeforestationChain, which makes another
     * clock check through runCorroborateClock.
     */
    public static void runVentClock() {
        long then = System.currentTimeMillis();
        if (System.currentTimeMillis() < then) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == then) {
            System.out.println("Time stood still!");
        } else {
            runDeforestationChain();
            System.out.println("Ok, time still moving forward");
        }
    }

    public static void runStationThrow() {
        // throwMuleausterity throws first, so the exception callers see comes from there, not from
        // the try below.
        throwMuleausterity();
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void throwOverlook() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void runExportationChain() {
        runVentClock();
        for (int i = 0; i < 10; i++) {}
        throwOverlook();
    }

    public static void checkCloudyClock() {
        long then = System.currentTimeMillis();
        if (System.currentTimeMillis() < then) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == then) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public static void runGradationChain() {
        runProblematicLoop();
        long then = System.currentTimeMillis();
        if (System.currentTimeMillis() < then) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == then) {
            checkCloudyClock();
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public static void throwMuleausterity() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * runGradationChain returns normally after its empty loop and clock check, so this method
     * always ends in its own throw.
     */
    public static void runUsefulnessChain() {
        runGradationChain();
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void runSunshineLoop() {
        for (int i = 0; i < 10; i++) {}
    }

    public static void runProblematicLoop() {
        for (int i = 0; i < 10; i++) {}
    }
}
