/*
 * Groups routines that create and drop Date objects, compare clock readings and print one of three
 * outcomes, and DES-encrypt the current date string. A lazily built shared instance sits in a
 * public static field, and TemporalChain.runBoostChain reads that field directly.
 * runDismissalChain prints clock lines and then ends in the RuntimeException from runVitrifyChain.
 * runDevoteeChain and runSplendorChain call each other under a static flag. runCoordinateCipher
 * prints its own cipher failures and returns normally.
 */
package com.jaltavan.hwtg.hwtgwdglobal.filler;

import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class CipherClockChain {

    /**
     * Null until the first getInstance call; because getInstance is synchronized, concurrent first
     * callers cannot create two instances.
     */
    public static CipherClockChain instance;

    public static synchronized CipherClockChain getInstance(){
        if (instance == null){
            instance = new CipherClockChain();
        }
        return instance;
    }

    void checkClockOne() {
        long then = System.currentTimeMillis();
        // This read is earlier than then only if the system clock was set back in between; the
        // next read tells a same-millisecond reading from a later one.
        if (System.currentTimeMillis() < then) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == then) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void checkClockTwo() {
        long then = System.currentTimeMillis();
        if (System.currentTimeMillis() < then) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == then) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public static void runOrangeChain() {
        DateLoopChain.createDateSerial();

        for (int i = 0; i < 10; i++) {}
    }

    /**
     * Prints one line from checkClockOne, then two for each runAbiliousChain call (via
     * checkClockRedress and runShavingsChain), 21 lines in all, before runVitrifyChain throws.
     */
    void runDismissalChain() {
        checkClockOne();
        for (int i = 0; i < 10; i++) {
            runAbiliousChain();
        }
        runVitrifyChain();
    }

    /**
     * runDossierLoop leaves its nested loop on the first outer pass; runOrangeChain then makes one
     * Date and drops it.
     */
    public static void runImposturespanChain() {
        DateLoopChain.runDossierLoop();
        for (int i = 0; i < 10; i++) {}
        runOrangeChain();
    }

    static Date createDateClinical() {
        return new Date();
    }

    public static void  runCoordinateCipher() {
        try {

            Cipher cipher = Cipher.getInstance("DES"); //获取算法对象
            // The yyyyMMdd pattern gives eight digits, and Locale.US keeps them ASCII, so getBytes
            // yields the eight bytes a DES key takes.
            String password = new SimpleDateFormat("yyyyMMdd", Locale.US).format(createDateClinical());
            SecretKeySpec key = new SecretKeySpec(password.getBytes(), "DES");//导入密钥
            try {
                cipher.init(Cipher.ENCRYPT_MODE, key); //初始化加密模式
                String data=createDateClinical().toString();
                byte[] bytes = cipher.doFinal(data.getBytes()); //加密
                // The Base64 text is built and then dropped, so no result leaves the method.
                new String(Base64.encode(bytes,Base64.DEFAULT)); //转为字符串
            } catch (InvalidKeyException e) {
                e.printStackTrace();
            } catch (BadPaddingException e) {
                e.printStackTrace();
            } catch (IllegalBlockSizeException e) {
                e.printStackTrace();
            }

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        }
    }


    static Date createDateVegetate() {
        return new Date();
    }

    /**
     * The RuntimeException takes its cause's toString as its message, so it reads
     * java.lang.Exception: Failed.
     */
    void throwContinuously() {
        createDateClinical();
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * throwContinuously throws before the clock is read, so every caller of runVitrifyChain
     * receives its RuntimeException.
     */
    void runVitrifyChain() {
        throwContinuously();
        long then = System.currentTimeMillis();
        if (System.currentTimeMillis() < then) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == then) {
            runDismissalChain();
            System.out.println("Time stood still!");
        } else {
            checkClockTwo();
            System.out.println("Ok, time still moving forward");
        }
    }


    private static boolean devoteeRunning;

    /**
     * runDevoteeChain and runSplendorChain call each other first thing; devoteeRunning makes the
     * inner call of runDevoteeChain return at once, so each runs through once.
     */
    public static void runDevoteeChain() {
        // Entered through runSplendorChain from outside: runDevoteeChain sets the flag and calls
        // runSplendorChain again, whose runDevoteeChain call returns here; the inner clock line
        // prints, the flag resets, and the outer clock line prints, two lines in all. Entered
        // through runDevoteeChain, only one line prints.
        if (devoteeRunning) {
            return;
        }
        devoteeRunning = true;
        runSplendorChain();
        for (int i = 0; i < 10; i++) {}
        createDateVegetate();
        devoteeRunning = false;
    }



    void runAbiliousChain() {
        runShavingsChain();
        for (int i = 0; i < 10; i++) {}
    }

    void runShavingsChain() {
        checkClockRedress();
        long then = System.currentTimeMillis();
        if (System.currentTimeMillis() < then) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == then) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public static void runSplendorChain() {
        runDevoteeChain();
        long then = System.currentTimeMillis();
        if (System.currentTimeMillis() < then) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == then) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void checkClockRedress() {
        long then = System.currentTimeMillis();
        if (System.currentTimeMillis() < then) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == then) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }
}
