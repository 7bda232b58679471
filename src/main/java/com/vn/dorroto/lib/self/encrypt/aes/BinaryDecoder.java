/*
 * Declares a decoder contract that turns one byte array into another.
 */
package com.vn.dorroto.lib.self.encrypt.aes;

public interface BinaryDecoder extends Decoder {

    byte[] decode(byte[] source) throws DecoderException;
}
