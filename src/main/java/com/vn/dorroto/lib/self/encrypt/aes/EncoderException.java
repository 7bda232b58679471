/*
 * A checked exception adding nothing to Exception.
 */
package com.vn.dorroto.lib.self.encrypt.aes;

public class EncoderException extends Exception {
}
