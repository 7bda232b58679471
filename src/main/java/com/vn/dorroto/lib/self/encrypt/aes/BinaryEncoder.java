package com.vn.dorroto.lib.self.encrypt.aes;

public interface BinaryEncoder extends Encoder {

    public abstract byte[] encode(byte[] bArr) throws EncoderException;
}
