package com.vn.dorroto.lib.self.encrypt.aes;

public interface Decoder {

    public abstract Object decode(Object obj) throws DecoderException;
}
