/*
 * Static routines that forward into CipherClockChain, ClockThrowChain, TimestampChain and the
 * FinalSteps helpers, plus throwers wrapping Exception("Failed") and Date creators. A lazily
 * created shared instance is held the same way as CipherClockChain's. runVeritableChain,
 * TimestampChain.runTimestampClock and runHereinafterClock call one another in a cycle that the
 * veritableRunning flag cuts off, ending in runChillyChain's throw.
 */
package com.jaltavan.hwtg.hwtgwdglobal.filler;

import com.jaltavan.hwtg.hwtgwdglobal.fillerextra.FinalSteps;

import java.util.Date;

public class TemporalChain {

    public static TemporalChain instance;

    public static synchronized TemporalChain getInstance(){
        if (instance == null){
            instance = new TemporalChain();
        }
        return instance;
    }

    public static void runProlongChain() {
        CipherClockChain.runImposturespanChain();
        for (int i = 0; i < 10; i++) {}
        throwPachyderm();
    }

    public static void runBoostChain() {
        // Reads the static field directly, so CipherClockChain.getInstance must have run first;
        // runVitrifyChain then throws, and its exception leaves this method.
        CipherClockChain.instance.runVitrifyChain();
        ClockThrowChain.runSunshineLoop();
        for (int i = 0; i < 10; i++) {}
        createDateMeager();
        FinalSteps.runBoostStep();
    }

    public static void runVagrantThrow() {
        // runCoordinateCipher prints and swallows its own cipher failures, so the throw below
        // always follows it.
        CipherClockChain.runCoordinateCipher();
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static Date createDateBackward() {
        return new Date();
    }

    public static void runSentinelLoop() {

        for (int i = 0; i < 10; i++) {}
        runModerateLoop();
    }

    public static void throwPachyderm() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static Date createDateMeager() {
        createDateBackward();
        return new Date();
    }

    public static void throwHandkerchief() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void runChillyChain() {
        runVagrantThrow();
        for (int i = 0; i < 10; i++) {}
    }

    public static void runMoreoverThrow() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            // runProlongChain throws once runImposturespanChain returns, through throwPachyderm;
            // that exception leaves the catch block in place of the one on the next line.
            runProlongChain();
            throw new RuntimeException(e);
        }
    }

    private static boolean veritableRunning;

    /**
     * Calls TimestampChain.runTimestampClock, which calls back into runHereinafterClock and then
     * into this method again; veritableRunning skips that call the second time, so the cycle ends
     * in the RuntimeException from runChillyChain.
     */
    public static void runVeritableChain() {
        if (!veritableRunning) {
            veritableRunning = true;
            try {
                TimestampChain.runTimestampClock();
            } finally {
                // Cleared in finally while runChillyChain's exception passes back up, so a later
                // outside call enters runTimestampClock again.
                veritableRunning = false;
            }
        }
        runChillyChain();
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void runHereinafterClock() {
        runVeritableChain();
        long then = System.currentTimeMillis();
        if (System.currentTimeMillis() < then) {
            runMoreoverThrow();
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == then) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public static void runModerateLoop() {
        for (int i = 0; i < 10; i++) {}
    }
}
