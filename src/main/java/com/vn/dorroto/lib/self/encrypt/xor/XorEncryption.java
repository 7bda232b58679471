/*
 * XORs each character of a message with a repeating key. Applying it twice with the same key gives
 * back the original text.
 */
package com.vn.dorroto.lib.self.encrypt.xor;

public class XorEncryption {

    public static String xorMessage(String message, String key) {
        try {
            // A null message or key gives null instead of throwing.
            if (message == null || key == null) return null;

            char[] keys = key.toCharArray();
            char[] mesg = message.toCharArray();

            int ml = mesg.length;
            int kl = keys.length;
            char[] newmsg = new char[ml];

            for (int i = 0; i < ml; i++) {
                // The key repeats over the message, so with a 3-character key, message index 4
                // uses key index 1. An empty key makes the modulo throw, and the catch returns
                // null.
                newmsg[i] = (char) (mesg[i] ^ keys[i % kl]);
            }//end for
            return new String(newmsg);
        } catch (Exception e) {
        }
        return null;
    }
}
