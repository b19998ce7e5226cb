/*
 * Checks how one BaseMsg with only some fields set renders as a protobuf message, as JSON text and
 * as its toString.
 */
package com.lanrelor.publisher.logic.core;

import static org.junit.Assert.assertEquals;

import com.lanrelor.publisher.proto.ProtoMessages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseMsgTest {

    @Test
    public void nullIdsAreEmptyInTheProtoLeftOutOfJsonAndNullInTheString() {
        BaseMsg msg = new BaseMsg();
        msg.setMuid("m1");
        msg.setOaid("o1");
        msg.setPlatform(2);
        msg.setUa("ua");

        ProtoMessages.ProtoMsg proto = msg.generateProtoMsg();
        // The unset mac, androidId and clientId come back from the proto as empty strings, so the
        // joined values show empty slots between the bars.
        assertEquals("m1||o1||2||ua", String.join("|", proto.getMuid(), proto.getMac(), proto.getOaid(),
                proto.getAndroidId(), String.valueOf(proto.getPlatform()), proto.getClientId(), proto.getUa()));
        assertEquals("{\"muid\":\"m1\",\"oaid\":\"o1\",\"platform\":2,\"ua\":\"ua\"}", msg.toJSONString());
        // toString runs every field together with no separator and prints null for each unset one.
        assertEquals("m1nullo1null2nullua", msg.toString());
    }
}
