/*
 * Declares a general encoder contract that maps any object to an encoded object.
 */
package com.vn.dorroto.lib.self.encrypt.aes;

public interface Encoder {

    Object encode(Object source) throws EncoderException;
}
