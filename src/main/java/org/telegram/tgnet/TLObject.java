package org.telegram.tgnet;

/**
 * Base of the objects that the chat server sends.
 */
public class TLObject {
}
