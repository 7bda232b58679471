/*
 * Declares an encoder contract that turns one byte array into another.
 */
package com.vn.dorroto.lib.self.encrypt.aes;

public interface BinaryEncoder extends Encoder {

    byte[] encode(byte[] source) throws EncoderException;
}
