/*
 * Each method here either compares System.currentTimeMillis reads and prints one of three
 * messages, or wraps a checked Exception in a RuntimeException and throws it. The class has no
 * fields, so methods are linked only by calls. branchRight reaches branchTop only on a backward
 * clock reading, and branchTop reaches branchMid only when time moved forward. A RuntimeException
 * from a fail method passes up through every caller. runChain, the static entry, hands the clock
 * check to ClockDates.checkOnly.
 */
package com.jaltavan.hwtg.hwtgwdglobal.timing;

import java.util.Date;

public class ClockChain {
    /**
     * Always throws: the checked Exception is caught at once and rethrown inside a
     * RuntimeException, so callers need no throws clause but still receive it.
     */
    void failLeafA() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void checkLeafB() {
        long nowMs = System.currentTimeMillis();
        // Each comparison makes a fresh clock read, so the second and third reads can differ:
        // nowMs 1000, then 1000 (not less), then 1001 (not equal) lands in the last branch.
        if (System.currentTimeMillis() < nowMs) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == nowMs) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void branchMid() {
        long nowMs = System.currentTimeMillis();
        if (System.currentTimeMillis() < nowMs) {
            // failLeafA always throws, so on this path the message below is not printed and the
            // exception leaves branchMid.
            failLeafA();
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == nowMs) {
            System.out.println("Time stood still!");
        } else {
            checkLeafB();
            System.out.println("Ok, time still moving forward");
        }
    }

    void branchTop() {
        long nowMs = System.currentTimeMillis();
        if (System.currentTimeMillis() < nowMs) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == nowMs) {
            System.out.println("Time stood still!");
        } else {
            branchMid();
            System.out.println("Ok, time still moving forward");
        }
    }

    Date dateInstance() {
        return new Date();
    }

    /**
     * Only ClockDates.checkOnly does work here; the loop body is empty.
     */
    public static void runChain() {
        ClockDates.checkOnly();
        for (int i = 0; i < 10; i++) {
        }
    }

    void branchRight() {
        long nowMs = System.currentTimeMillis();
        if (System.currentTimeMillis() < nowMs) {
            // A backward reading, possible with wall-clock time when the system clock is set back,
            // is the only way into branchTop and the chain below it.
            branchTop();
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == nowMs) {
            // The returned Date is discarded.
            dateInstance();
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void failLeafC() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void checkLeafD() {
        // failLeafC always throws, so none of the clock checks below run and checkLeafD always
        // ends with that RuntimeException.
        failLeafC();
        long nowMs = System.currentTimeMillis();
        if (System.currentTimeMillis() < nowMs) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == nowMs) {
            dateInstanceB();
            System.out.println("Time stood still!");
        } else {
            // The cycle checkLeafD, idleChainH, failChainG, failChainE, checkLeafD cannot recurse,
            // because failLeafC throws before this branch is reached.
            idleChainH();
            System.out.println("Ok, time still moving forward");
        }
    }

    void failChainE() {
        checkLeafD();
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void failLeafF() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void failChainG() {
        // failChainE throws first, so idleChainI and this method's own try block are not reached.
        failChainE();
        idleChainI();
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    Date dateInstanceB() {
        return new Date();
    }

    void idleChainH() {
        failChainG();
        for (int i = 0; i < 10; i++) {
        }
    }

    void idleChainI() {
        failLeafF();
        for (int i = 0; i < 10; i++) {
        }
    }
}
