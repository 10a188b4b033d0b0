package com.tencent.proto.micro;

/**
 * Stand-in runtime: bytes that are no message of the type asked.
 */
public class PbParseException extends Exception {
    public PbParseException(String message) {
        super(message);
    }
}
