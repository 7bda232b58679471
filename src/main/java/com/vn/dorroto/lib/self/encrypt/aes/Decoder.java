/*
 * Declares a general decoder contract that maps any object to a decoded object.
 */
package com.vn.dorroto.lib.self.encrypt.aes;

public interface Decoder {

    Object decode(Object source) throws DecoderException;
}
