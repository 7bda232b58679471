package com.vn.dorroto.lib.self.encrypt.aes;

public class EncoderException extends Exception {
    public EncoderException(String message) {
        super(message);
    }
}
