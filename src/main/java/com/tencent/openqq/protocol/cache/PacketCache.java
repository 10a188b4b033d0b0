/*
 * Wraps a packet body in a chain of holders, from Entry to Request to Message to Payload to
 * Header, so callers reach the bytes through entry.request.message.payload.getHeader().getBody().
 * Each constructor builds the next level from the same array, and only Entry can be built from
 * outside the package.
 */
package com.tencent.openqq.protocol.cache;

/**
 * A cached packet: the request it belongs to, down to its body.
 */
public class PacketCache {
    public static class Entry {
        public final Request request;

        public Entry(byte[] body) {
            request = new Request(body);
        }
    }

    public static class Request {
        public final Message message;

        Request(byte[] body) {
            message = new Message(body);
        }
    }

    public static class Message {
        public final Payload payload;

        Message(byte[] body) {
            payload = new Payload(body);
        }
    }

    public static class Payload {
        private final Header header;

        Payload(byte[] body) {
            header = new Header(body);
        }

        public Header getHeader() {
            return header;
        }
    }

    public static class Header {
        private final byte[] body;

        Header(byte[] body) {
            this.body = body;
        }

        public byte[] getBody() {
            return body;
        }
    }
}
