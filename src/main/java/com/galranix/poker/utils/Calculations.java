/*
 * Turns coin counts into short display strings, with L, Cr and Ar suffixes or with K and L
 * suffixes. Both methods write the shared static coinsFinal and then return it.
 */
package com.galranix.poker.utils;

public class Calculations {

    private static double finalValue;

    /**
     * Divides by 100000 for L, 10000000 for Cr and 1000000000 for Ar, keeping one decimal. For
     * example, 250000 gives 2.5L, 5000000 gives 50.0L and 50000000 gives 5.0Cr. Values below
     * 100000, negatives included, come back as plain digits.
     */
    public static String formatText(long value) {

        if (value < 100000) {
           coinsFinal=""+value;
        }

        if (value >= 100000 && value <= 1000000) {
            finalValue = Math.round((double) value / 100000 * 10) / 10.0;
            coinsFinal= finalValue + "L";
        }

        if (value > 1000000 && value <= 10000000) {
            finalValue = Math.round((double) value / 100000 * 10) / 10.0;
            coinsFinal = finalValue + "L";
        }
        if (value > 10000000 & value <= 100000000) {
            finalValue = Math.round((double) value / 10000000 * 10) / 10.0;
            coinsFinal = finalValue + "Cr";
        }
        if (value > 100000000 & value <= 1000000000) {
            finalValue = Math.round((double) value / 10000000 * 10) / 10.0;
            coinsFinal = finalValue + "Cr";
        }
        if (value > 1000000000) {
            finalValue = Math.round((double) value / 1000000000 * 10) / 10.0;
            coinsFinal = finalValue + "Ar";
        }
        return coinsFinal;
    }

    private static String coinsFinal;

    /**
     * Integer division truncates rather than rounds: 1500 gives 1K, 99999 gives 99K and 250000
     * gives 2L.
     */
    public static String formatText2(long coins) {

        if(coins<1000) {
            coinsFinal = ""+coins;
        }
        if(coins>=1000 && coins<100000){
            coinsFinal = ""+(coins/1000)+"K";
        }
        if(coins>=100000){
            coinsFinal = ""+(coins/100000)+"L";
        }
        return coinsFinal;
    }

}
