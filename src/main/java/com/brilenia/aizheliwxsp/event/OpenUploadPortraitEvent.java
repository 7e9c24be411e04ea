/*
 * Has no data; the type itself is the whole message.
 */
package com.brilenia.aizheliwxsp.event;

public class OpenUploadPortraitEvent {
}
