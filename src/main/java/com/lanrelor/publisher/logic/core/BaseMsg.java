/*
 * Holds one client's identity fields and renders them three ways: as a protobuf message, as an
 * org.json object or string, and as one concatenated string. Callers fill the fields through the
 * setters before converting. The protobuf form replaces null strings with empty strings, while the
 * JSON form passes the raw values through.
 */
package com.lanrelor.publisher.logic.core;

import com.lanrelor.publisher.proto.ProtoMessages;
import com.lanrelor.publisher.utils.PublishLog;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseMsg implements Serializable {
    private String muid;
    private String mac;
    private String oaid;
    private String androidId;
    private int platform;
    private String clientId;
    private String ua;

    /**
     * A null string field is replaced by "" before it reaches the builder, so the built message
     * never carries null for these fields. The int platform goes in unchanged and is 0 if never
     * set.
     */
    public ProtoMessages.ProtoMsg generateProtoMsg() {
        ProtoMessages.ProtoMsg.ProtoMsgBuilder protoMsg = ProtoMessages.ProtoMsg.newBuilder();

        protoMsg.setMuid(muid == null ? "" : muid);
        protoMsg.setMac(mac == null ? "" : mac);
        protoMsg.setOaid(oaid == null ? "" : oaid);
        protoMsg.setAndroidId(androidId == null ? "" : androidId);
        protoMsg.setPlatform(platform);
        protoMsg.setClientId(clientId == null ? "" : clientId);
        protoMsg.setUa(ua == null ? "" : ua);

        return protoMsg.build();
    }

    public String getAndroidId() {
        return androidId;
    }

    public String getClientId() {
        return clientId;
    }

    public String getMac() {
        return mac;
    }

    public String getMuid() {
        return muid;
    }

    public String getOaid() {
        return oaid;
    }

    public int getPlatform() {
        return platform;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setMuid(String muid) {
        this.muid = muid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public String getUa() {
        return ua;
    }

    public void setUa(String ua) {
        this.ua = ua;
    }

    /**
     * Delegates to toJsonObject, so a JSONException there yields the partly filled object rather
     * than an exception.
     */
    public String toJSONString() {
        return toJsonObject().toString();
    }

    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();

        // In org.json, putting a null value removes the key, so fields that were never set are
        // absent from the output rather than written as null.
        try {
            json
                    .put("muid", muid)
                    .put("mac", mac)
                    .put("oaid", oaid)
                    .put("androidId", androidId)
                    .put("platform", platform)
                    .put("clientId", clientId)
                    .put("ua", ua)
            ;
        } catch (JSONException e) {
            // The exception is logged and swallowed, and the caller gets whatever keys were put
            // before the failing call.
            PublishLog.printStackTrace(e);
        }

        return json;
    }

    @Override
    public String toString() {
        // There are no separators, and a null field appears as the text "null". For example, muid
        // "m1", platform 2 and every other string null gives "m1nullnullnull2nullnull".
        return muid + mac + oaid + androidId + platform + clientId + ua;
    }

}
