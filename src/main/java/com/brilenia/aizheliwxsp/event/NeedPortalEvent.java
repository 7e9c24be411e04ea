package com.brilenia.aizheliwxsp.event;

/**
 * Posted after the portal probe: "need_portal_1" / "need_portal_2" when a login page is in the
 * way, "network_normal" when the network answers normally.
 */
public class NeedPortalEvent {
  private final String message;

  public NeedPortalEvent(String message) {
    this.message = message;
  }

  public String getMessage() {
    return message;
  }
}
