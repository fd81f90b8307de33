/*
 * Creates java.util.Date objects and compares clock reads, printing one of three messages. tickAll
 * picks dateOne, dateTwo or dateThree by that comparison and ignores the result. The instance
 * chain rests on failRoot, which runs combined and then throws. branchNode calls failRoot first,
 * so branchNode, checkAfterA and failAfterNode end with that RuntimeException before their own
 * clock checks run. checkOnly is the static check that ClockChain.runChain calls.
 */
package com.jaltavan.hwtg.hwtgwdglobal.timing;

import java.util.Date;

public class ClockDates {
    static Date dateOne() {
        return new Date();
    }

    static Date dateTwo() {
        return new Date();
    }

    static Date dateThree() {
        return new Date();
    }

    public static void tickAll() {
        long nowMs = System.currentTimeMillis();
        // The three reads are separate calls, so the branch taken depends on how the clock moved
        // between them, not on a single snapshot.
        if (System.currentTimeMillis() < nowMs) {
            dateOne();
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == nowMs) {
            dateTwo();
            System.out.println("Time stood still!");
        } else {
            dateThree();
            System.out.println("Ok, time still moving forward");
        }
    }

    void failAfterNode() {
        // checkAfterA throws through branchNode and failRoot, so the try block here is not
        // reached.
        checkAfterA();
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void checkAfterA() {
        branchNode();
        long nowMs = System.currentTimeMillis();
        if (System.currentTimeMillis() < nowMs) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == nowMs) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void failLeaf() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void branchNode() {
        // failRoot always throws, so the comparison below never runs and branchNode never returns
        // normally.
        failRoot();
        long nowMs = System.currentTimeMillis();
        if (System.currentTimeMillis() < nowMs) {
            failLeaf();
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == nowMs) {
            // failAfterNode leads back into branchNode through checkAfterA, but that cycle cannot
            // repeat because failRoot throws before this branch.
            failAfterNode();
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    Date instanceDateA() {
        return new Date();
    }

    Date instanceDateB() {
        return new Date();
    }

    public static void checkOnly() {
        long nowMs = System.currentTimeMillis();
        if (System.currentTimeMillis() < nowMs) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == nowMs) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    Date instanceDateC() {
        return new Date();
    }

    Date instanceDateD() {
        return new Date();
    }

    Date instanceDateE() {
        return new Date();
    }

    void combined() {
        instanceDateA();
        long nowMs = System.currentTimeMillis();
        // This Date is created between the first read and the comparison reads, so the time it
        // takes counts toward the difference they see.
        instanceDateB();
        if (System.currentTimeMillis() < nowMs) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == nowMs) {
            System.out.println("Time stood still!");
            instanceDateC();
            instanceDateD();
        } else {
            instanceDateE();
            System.out.println("Ok, time still moving forward");
        }
    }

    void failRoot() {
        // combined returns normally, so the exception callers receive is the one raised in the try
        // block below.
        combined();
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
