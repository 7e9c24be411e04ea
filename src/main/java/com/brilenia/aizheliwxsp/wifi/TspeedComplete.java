/*
 * Callback with one method that receives a message string and an integer download speed.
 */
package com.brilenia.aizheliwxsp.wifi;

public interface TspeedComplete {
    public void tSpeedComplete(String message, int downSpeed);
}
