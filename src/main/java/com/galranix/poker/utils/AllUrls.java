/*
 * Empty class in the utils package; it declares no members.
 */
package com.galranix.poker.utils;

public class AllUrls {
}
