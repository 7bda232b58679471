/*
 * Checked exception thrown by CryptoUtils that wraps the underlying crypto or I/O failure.
 */
package com.vn.dorroto.lib.self.encrypt;

public class CryptoException extends Exception {
    private static final long serialVersionUID = 1L;

    public CryptoException() {
    }

    public CryptoException(String s, Throwable t) {
        super(s, t);
    }
}
