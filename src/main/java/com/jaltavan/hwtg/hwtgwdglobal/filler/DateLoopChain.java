/*
 * Instance routines that create and drop Dates, run nested loops and throw RuntimeExceptions
 * wrapping Exception("Failed"). runRejoinLoop and throwInformative call each other, and a throw
 * reached before the cycle closes ends it. runOptimizeChain and runAssureChain also call each
 * other, and the optimizeRunning flag cuts that cycle off. runDocumentaryChain, runSignpostLoop
 * and the createDate methods return normally.
 */
package com.jaltavan.hwtg.hwtgwdglobal.filler;

import com.jaltavan.hwtg.hwtgwdglobal.fillerextra.ExtraSteps;

import java.util.Date;

public class DateLoopChain {


    void throwInformative() {
        createDateSerial();
        runRejoinLoop();
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void runRejoinLoop() {
        // runIndividualChain reaches throwExperience through throwGadfly, so the exception leaves
        // here and the call back through throwInformative does not happen.
        runIndividualChain();
        // The inner loop breaks on j == 9 in the first outer pass, so its body runs for j = 1 to 8
        // once and i never passes 1.
        outer:
        for (int i = 1; i <= 15; i++) {
            for (int j = 1; j < 10; j++) {
                if (j == 9) {
                    break outer;
                }

            }
        }
        throwInformative();
    }

    Date createDateWanderlust() {
        return new Date();
    }

    Date createDateTenacity() {
        return new Date();
    }

    /**
     * After ExtraSteps.runDossierStep, the nested loop returns on the ninth inner pass of the
     * first outer pass, the same effect as the labelled breaks elsewhere.
     */
    public static void runDossierLoop() {
        ExtraSteps.runDossierStep();
        for (int i = 1; i <= 15; i++) {
            for (int j = 1; j < 10; j++) {
                if (j == 9) {
                    return;
                }
            }
        }
    }

    Date createDateProof() {
        return new Date();
    }

    /**
     * Creates twelve Dates in all (one, then ten, then one) and keeps none of them.
     */
    void runDocumentaryChain() {
        createDateWanderlust();
        for (int i = 0; i < 10; i++) {
            createDateTenacity();
        }
        outer:
        for (int i = 1; i <= 15; i++) {
            for (int j = 1; j < 10; j++) {
                if (j == 9) {
                    break outer;
                }
            }
        }
        createDateProof();
    }

    void runIndividualChain() {
        for (int i = 0; i < 10; i++) {}
        throwGadfly();
    }

    void throwRasplamp() {
        runDocumentaryChain();
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void throwGadfly() {
        throwExperience();
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private boolean optimizeRunning;

    /**
     * runAssureChain and runOptimizeChain call each other before anything can throw;
     * optimizeRunning skips that call the second time, so the recursion ends in the
     * RuntimeException from throwRasplamp.
     */
    void runOptimizeChain() {
        if (!optimizeRunning) {
            optimizeRunning = true;
            try {
                runAssureChain();
            } finally {
                // The finally clears the flag while runAssureChain's exception is passing out, so
                // the next outside call runs the full cycle again.
                optimizeRunning = false;
            }
        }
        for (int i = 0; i < 10; i++) {}
        createDateCrimin();
        throwRasplamp();
    }

    Date createDateCrimin() {
        return new Date();
    }

    void throwExperience() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static Date createDateSerial() {
        return new Date();
    }

    void runAssureChain() {
        runSignpostLoop();
        outer:
        for (int i = 1; i <= 15; i++) {
            for (int j = 1; j < 10; j++) {
                if (j == 9) {
                    break outer;
                }
            }
        }
        runOptimizeChain();
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void runSignpostLoop() {
        for (int i = 0; i < 10; i++) {}
    }
}
