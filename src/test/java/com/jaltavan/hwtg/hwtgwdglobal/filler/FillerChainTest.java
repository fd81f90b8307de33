/*
 * Checks that runCoordinateCipher prints nothing to System.err. It also checks that the devotee
 * and splendor chains return normally, while the other five entry points each end in a
 * RuntimeException.
 */
package com.jaltavan.hwtg.hwtgwdglobal.filler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

@RunWith(RobolectricTestRunner.class)
public class FillerChainTest {

    @Test
    public void theCipherEncryptsTheClockWithoutAnError() {
        ByteArrayOutputStream errors = new ByteArrayOutputStream();
        // The old stream is kept so that the finally block restores it even when the run throws;
        // otherwise later tests would print into this buffer.
        PrintStream err = System.err;
        System.setErr(new PrintStream(errors));
        try {
            CipherClockChain.runCoordinateCipher();
        } finally {
            System.setErr(err);
        }
        // The test passes only if nothing at all was printed, since any warning or stack trace
        // makes the text non-empty.
        assertEquals("", errors.toString());
    }

    @Test
    public void chainsThatCallEachOtherRunThroughOnceAndEndInTheirOwnExceptions() {
        CipherClockChain.runDevoteeChain();
        CipherClockChain.runSplendorChain();
        assertThrows(RuntimeException.class, TemporalChain::runVeritableChain);
        assertThrows(RuntimeException.class, TemporalChain::runHereinafterClock);
        assertThrows(RuntimeException.class, TimestampChain::runTimestampClock);
        DateLoopChain chain = new DateLoopChain();
        assertThrows(RuntimeException.class, chain::runOptimizeChain);
        assertThrows(RuntimeException.class, chain::runAssureChain);
    }
}
