/*
 * Callback type a game passes along when an ad source shows a message ad.
 */
package com.obnorex.merge;

public interface MessageCallback {
}
