package com.vn.dorroto.lib.self.encrypt.aes;

public interface Encoder {

    public abstract Object encode(Object obj) throws EncoderException;
}
