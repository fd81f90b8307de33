/*
 * Static and instance routines whose calls end in a RuntimeException wrapping Exception("Failed"),
 * plus clock checks that print an outcome and empty loops. Nested chains such as
 * runOuterFailureChain, runMiddleFailureChain and runFailureChain pass the innermost throw up
 * unchanged, since none of them catches RuntimeException. ClockThrowChain.runProselyChain enters
 * through runTwoDatesThrow.
 */
package com.jaltavan.hwtg.hwtgwdglobal.filler;

import java.util.Date;

public class DateThrowChain {


    public static void runDateThrow() {
        createDate();
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void runTwoDatesThrow() {
        // runDateThrow throws, so createDateSecond and the try below are passed over and the
        // caller gets runDateThrow's exception.
        runDateThrow();
        createDateSecond();
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void throwFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void runFailureChain() {
        // throwFailure raises the exception that leaves this method and, through
        // runMiddleFailureChain, runOuterFailureChain as well.
        throwFailure();
        runQuietLoop();
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static Date createDate() {
        return new Date();
    }

    void runOuterFailureChain() {
        runMiddleFailureChain();
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void runRecursiveThrow() {
        runRecursiveLoop();
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void runMiddleFailureChain() {
        runFailureChain();
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void runRecursiveLoop() {
        // runFailureClock throws from runOuterFailureChain before it reads the clock, so the cycle
        // with runRecursiveThrow never closes.
        runFailureClock();
        for (int i = 0; i < 10; i++) {}
        runRecursiveThrow();
    }

    static Date createDateSecond() {
        return new Date();
    }

    /**
     * checkClockBranchB calls back here before its own check, so each time a pair of readings in
     * this method shares a millisecond, another A and B round starts. The calls continue for as
     * long as that keeps happening.
     */
    void checkClockBranchA() {
        long then = System.currentTimeMillis();
        if (System.currentTimeMillis() < then) {
            checkClockBranchC();
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == then) {
            checkClockBranchB();
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void runFailureClock() {
        runOuterFailureChain();
        long then = System.currentTimeMillis();
        if (System.currentTimeMillis() < then) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == then) {
            checkClockBranchA();
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void checkClockBranchB() {
        checkClockBranchA();
        long then = System.currentTimeMillis();
        if (System.currentTimeMillis() < then) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == then) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * runIdleLoop runs only when the later reading is greater. This method is reached from
     * checkClockBranchA only when the clock went back.
     */
    void checkClockBranchC() {
        long then = System.currentTimeMillis();
        if (System.currentTimeMillis() < then) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == then) {
            System.out.println("Time stood still!");
        } else {
            runIdleLoop();
            System.out.println("Ok, time still moving forward");
        }
    }

    void runQuietLoop() {
        for (int i = 0; i < 10; i++) {}
    }

    void runIdleLoop() {
        for (int i = 0; i < 10; i++) {}
    }
}
