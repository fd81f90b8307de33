/*
 * runTimeChecks, the static entry, runs TimeChecks.runAll and then throws a RuntimeException
 * wrapping a checked Exception. The instance methods form a chain driven by clock comparisons.
 * branchThirteen moves on to branchNine when time advanced, branchNine moves on to branchSix the
 * same way, and branchSix picks failFive, checkFour or failEight by its own reads. Any path that
 * reaches a fail method leaves the chain with that method's RuntimeException. checkTwo, loopEleven
 * and loopSixteen are static and call nothing else here.
 */
package com.jaltavan.hwtg.hwtgwdglobal.timing;

import java.util.Date;

public class ClockRunner {

    public static void runTimeChecks() {
        // TimeChecks.runAll returns normally, so every call to runTimeChecks ends with the
        // RuntimeException from the block below.
        TimeChecks.runAll();
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void failOne() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void checkTwo() {
        long nowMs = System.currentTimeMillis();
        if (System.currentTimeMillis() < nowMs) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == nowMs) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void failThree() {
        // failOne always throws, so the exception callers see comes from failOne and this method's
        // own try block is not reached.
        failOne();
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void checkFour() {
        long nowMs = System.currentTimeMillis();
        if (System.currentTimeMillis() < nowMs) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == nowMs) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void failFive() {
        // failThree throws via failOne first, so this try block is not reached either.
        failThree();
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void branchSix() {
        long nowMs = System.currentTimeMillis();
        if (System.currentTimeMillis() < nowMs) {
            // failFive throws, so the message below is not printed on this path.
            failFive();
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == nowMs) {
            checkFour();
            System.out.println("Time stood still!");
        } else {
            // failEight always throws, so whenever the clock moved forward branchSix ends with a
            // RuntimeException and skips the message.
            failEight();
            System.out.println("Ok, time still moving forward");
        }
    }

    void failSeven() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void failEight() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void branchNine() {
        long nowMs = System.currentTimeMillis();
        if (System.currentTimeMillis() < nowMs) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == nowMs) {
            System.out.println("Time stood still!");
        } else {
            // Only a forward reading here continues the chain into branchSix; the other two cases
            // just print.
            branchSix();
            System.out.println("Ok, time still moving forward");
        }
    }

    void failTwelve() {
        failSeven();
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void branchThirteen() {
        long nowMs = System.currentTimeMillis();
        if (System.currentTimeMillis() < nowMs) {
            System.out.println("Time travelling, woo hoo!");
            // The message prints first, then failNineteen throws through failFourteen, failTwelve
            // and failSeven, and failSeven's exception is the one that propagates.
            failNineteen();
        } else if (System.currentTimeMillis() == nowMs) {
            // loopFifteen calls back into branchThirteen, so equal reads recurse; each pass reads
            // the clock anew, and reads 1000, 1000, 1001 end it on the forward branch into
            // branchNine.
            loopFifteen();
            System.out.println("Time stood still!");
        } else {
            branchNine();
            System.out.println("Ok, time still moving forward");
        }
    }

    void failFourteen() {
        failTwelve();
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void loopFifteen() {
        branchThirteen();
        for (int i = 0; i < 10; i++) {
        }
    }

    Date dateSeventeen() {
        return new Date();
    }

    void failNineteen() {
        // failFourteen throws, so dateSeventeen and the try block below do not run.
        failFourteen();
        dateSeventeen();
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void loopEleven() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public static void loopSixteen() {
        for (int i = 0; i < 10; i++) {
        }
    }

}
