/*
 * Stand-in for the Moxie data-import SDK's MoxieContext (a sign-in service, not served here). The
 * stand-in opens no import screen, so finish() has nothing to close.
 */
package com.moxie.client.manager;

public class MoxieContext {

    public void finish() {
    }
}
