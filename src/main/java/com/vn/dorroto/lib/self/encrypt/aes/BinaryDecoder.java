package com.vn.dorroto.lib.self.encrypt.aes;

public interface BinaryDecoder extends Decoder {

    public abstract byte[] decode(byte[] bArr) throws DecoderException;
}
