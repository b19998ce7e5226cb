/*
 * Holds message types that are filled through builders and read only through getters. ProtoMsg
 * carries device identifiers.
 */
package com.lanrelor.publisher.proto;

/**
 * The publisher's wire messages.
 */
public final class ProtoMessages {

    /** Device identifiers sent with a message. */
    public static final class ProtoMsg {
        /**
         * Strings start empty and platform starts at 0, so an unset field reads as "" or 0 rather
         * than null. A setter given null still stores null.
         */
        private String muid = "";
        private String mac = "";
        private String oaid = "";
        private String androidId = "";
        private int platform;
        private String clientId = "";
        private String ua = "";

        /**
         * Each call gives a new builder wrapping a new, all-default message.
         */
        public static ProtoMsgBuilder newBuilder() {
            return new ProtoMsgBuilder();
        }

        public String getMuid() {
            return muid;
        }

        public String getMac() {
            return mac;
        }

        public String getOaid() {
            return oaid;
        }

        public String getAndroidId() {
            return androidId;
        }

        public int getPlatform() {
            return platform;
        }

        public String getClientId() {
            return clientId;
        }

        public String getUa() {
            return ua;
        }

        public static final class ProtoMsgBuilder {
            /**
             * The builder writes straight into this one message; there is no copy.
             */
            private final ProtoMsg msg = new ProtoMsg();

            /**
             * Setters return the builder so calls chain, as in
             * newBuilder().setMuid(a).setPlatform(1).build().
             */
            public ProtoMsgBuilder setMuid(String muid) {
                msg.muid = muid;
                return this;
            }

            public ProtoMsgBuilder setMac(String mac) {
                msg.mac = mac;
                return this;
            }

            public ProtoMsgBuilder setOaid(String oaid) {
                msg.oaid = oaid;
                return this;
            }

            public ProtoMsgBuilder setAndroidId(String androidId) {
                msg.androidId = androidId;
                return this;
            }

            public ProtoMsgBuilder setPlatform(int platform) {
                msg.platform = platform;
                return this;
            }

            public ProtoMsgBuilder setClientId(String clientId) {
                msg.clientId = clientId;
                return this;
            }

            public ProtoMsgBuilder setUa(String ua) {
                msg.ua = ua;
                return this;
            }

            /**
             * Returns the builder's own message, so setters called after build still change it,
             * and calling build twice returns the same object.
             */
            public ProtoMsg build() {
                return msg;
            }
        }
    }
}
