/*
 * A checked exception with nothing beyond what Exception gives.
 */
package com.vn.dorroto.lib.self.encrypt.aes;

public class DecoderException extends Exception {
}
