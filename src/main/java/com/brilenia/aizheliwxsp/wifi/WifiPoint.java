package com.brilenia.aizheliwxsp.wifi;

/**
 * one access point of the AP check answer; only the count of them is read
 */
public class WifiPoint {
}
