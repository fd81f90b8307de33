/*
 * runAll, the static entry reached from ClockRunner.runTimeChecks, creates one Date and then calls
 * dateLoop ten times, each call creating two more Dates that are discarded; none of this throws.
 * The instance methods mix clock comparisons with methods that wrap a checked Exception in a
 * RuntimeException and throw it. branchOnClock chooses checkClockAfterFail, equalBranchClock or
 * idleLoop according to how the clock reads compare. The paths through failAfterChecks,
 * failAfterBranch and failAfterFailBranch end with a RuntimeException.
 */
package com.jaltavan.hwtg.hwtgwdglobal.timing;

import java.util.Date;

public class TimeChecks {
    void failAfterClockCheck() {
        checkClock();
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void failImmediately() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void checkClock() {
        long nowMs = System.currentTimeMillis();
        if (System.currentTimeMillis() < nowMs) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == nowMs) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public static void runAll() {
        currentDate();
        // Ten passes, each calling dateLoop once; no result is kept.
        for (int i = 0; i < 10; i++) {
            dateLoop();
        }
    }

    static Date currentDate() {
        return new Date();
    }

    void failAfterChecks() {
        // failImmediately always throws, so failAfterClockCheck and the try block below do not
        // run.
        failImmediately();
        failAfterClockCheck();
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void checkClockAfterFail() {
        failAfterChecks();
        long nowMs = System.currentTimeMillis();
        if (System.currentTimeMillis() < nowMs) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == nowMs) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void branchOnClock() {
        long nowMs = System.currentTimeMillis();
        if (System.currentTimeMillis() < nowMs) {
            // checkClockAfterFail throws through failAfterChecks before reaching its own clock
            // check.
            checkClockAfterFail();
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == nowMs) {
            equalBranchClock();
            System.out.println("Time stood still!");
        } else {
            // idleLoop returns normally, so in the forward case branchOnClock prints and returns
            // without an exception.
            idleLoop();
            System.out.println("Ok, time still moving forward");
        }
    }

    void failAfterBranch() {
        // Whatever branchOnClock does, failAfterBranch ends with a RuntimeException, either one
        // raised inside branchOnClock or its own.
        branchOnClock();
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static Date currentDateA() {
        return new Date();
    }

    static Date currentDateB() {
        return new Date();
    }

    void equalBranchClock() {
        long nowMs = System.currentTimeMillis();
        if (System.currentTimeMillis() < nowMs) {
            // This starts a cycle back to branchOnClock through failAfterFailBranch and
            // failAfterBranch; it repeats only while branchOnClock reads equal and this method
            // then reads backward, and once it stops failAfterBranch throws.
            loopAfterFail();
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == nowMs) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void failAfterFailBranch() {
        failAfterBranch();
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void loopAfterFail() {
        failAfterFailBranch();
        for (int i = 0; i < 10; i++) {
        }
    }

    public static void dateLoop() {
        currentDateA();
        currentDateB();
        for (int i = 0; i < 10; i++) {
        }
    }

    void idleLoop() {
        for (int i = 0; i < 10; i++) {
        }
    }
}
