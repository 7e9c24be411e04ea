/*
 * Has no fields, so only its type carries meaning to a receiver.
 */
package com.brilenia.aizheliwxsp.event;

public class GetMacAddressEvent {
}
