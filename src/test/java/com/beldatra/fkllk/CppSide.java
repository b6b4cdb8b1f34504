/*
 * Robolectric shadow for CmgameBilling, so the static methods marked @Implementation replace the
 * real methods of the same name and parameters. Each one only appends its own name to a list that
 * the tests clear in setup and then compare. That is how the tests see which game callback a
 * payment result reached without running any native code. A method whose name or parameters drift
 * from CmgameBilling is no longer substituted.
 */
package com.beldatra.fkllk;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stands in for the game's C++ side: records each native call that CmgameBilling makes. */
@Implements(CmgameBilling.class)
public class CppSide {

    /**
     * Static and unsynchronised: it outlives each test, so CmgameBillingTest clears it, and it is
     * read after the main looper has idled.
     */
    static final List<String> calls = new ArrayList<>();

    /**
     * Success callbacks, one for each billing point.
     */
    @Implementation protected static void modifyforbuyjiashi() { calls.add("modifyforbuyjiashi"); }
    @Implementation protected static void modifyforbuytishi() { calls.add("modifyforbuytishi"); }
    @Implementation protected static void modifyforbuychongpai() { calls.add("modifyforbuychongpai"); }
    @Implementation protected static void modifyforbuydaojulibao() { calls.add("modifyforbuydaojulibao"); }
    @Implementation protected static void modifyforbuyjiashi30() { calls.add("modifyforbuyjiashi30"); }
    @Implementation protected static void modifyforbuyjiashi45() { calls.add("modifyforbuyjiashi45"); }
    @Implementation protected static void modifyforbuyjiashilibao() { calls.add("modifyforbuyjiashilibao"); }
    @Implementation protected static void modifyforbuyfuhuo() { calls.add("modifyforbuyfuhuo"); }
    @Implementation protected static void modifyforbuyqiandao() { calls.add("modifyforbuyqiandao"); }
    @Implementation protected static void modifyforbuyxinshou() { calls.add("modifyforbuyxinshou"); }
    /**
     * The word order differs between this name and the failed form below; each records its own
     * name exactly as written.
     */
    @Implementation protected static void modifyforbuyxinshoumainmenu() { calls.add("modifyforbuyxinshoumainmenu"); }
    @Implementation protected static void modifyforbuyyifen() { calls.add("modifyforbuyyifen"); }
    /**
     * Failure callbacks; cancels in the tests also arrive here.
     */
    @Implementation protected static void modifyforbuyjiashifailed() { calls.add("modifyforbuyjiashifailed"); }
    @Implementation protected static void modifyforbuytishifailed() { calls.add("modifyforbuytishifailed"); }
    @Implementation protected static void modifyforbuychongpaifailed() { calls.add("modifyforbuychongpaifailed"); }
    @Implementation protected static void modifyforbuydaojulibaofailed() { calls.add("modifyforbuydaojulibaofailed"); }
    @Implementation protected static void modifyforbuyjiashi30failed() { calls.add("modifyforbuyjiashi30failed"); }
    @Implementation protected static void modifyforbuyjiashi45failed() { calls.add("modifyforbuyjiashi45failed"); }
    @Implementation protected static void modifyforbuyjiashilibaofailed() { calls.add("modifyforbuyjiashilibaofailed"); }
    @Implementation protected static void modifyforbuyfuhuofailed() { calls.add("modifyforbuyfuhuofailed"); }
    @Implementation protected static void modifyforbuyqiandaofailed() { calls.add("modifyforbuyqiandaofailed"); }
    @Implementation protected static void modifyforbuyxinshoufailed() { calls.add("modifyforbuyxinshoufailed"); }
    @Implementation protected static void modifyforbuyxinshoufailedmainmenu() { calls.add("modifyforbuyxinshoufailedmainmenu"); }
    @Implementation protected static void modifyforbuyyifenfailed() { calls.add("modifyforbuyyifenfailed"); }
    /**
     * Records the number after a space, so a test can compare the whole text that reached the game
     * in one string.
     */
    @Implementation protected static void modifyforsettel(String tel) { calls.add("modifyforsettel " + tel); }
}
