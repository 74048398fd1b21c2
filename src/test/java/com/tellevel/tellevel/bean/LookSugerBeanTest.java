package com.tellevel.tellevel.bean;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class LookSugerBeanTest {

	@Test
	public void aParsedReplyCanBeSerializedAndReadBack() throws Exception {
		LookSugerBean b = new Gson().fromJson("{\"status\":{\"code\":1,\"msg\":\"ok\"},\"data\":[{\"uid\":\"1001\",\"testtime\":1710489600,\"subtype\":2,\"value\":\"7.2\"}]}", LookSugerBean.class);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new ObjectOutputStream(out).writeObject(b);
		LookSugerBean back = (LookSugerBean) new ObjectInputStream(new ByteArrayInputStream(out.toByteArray())).readObject();
		assertEquals(1, back.status.code);
		assertEquals("7.2", back.data.get(0).value);
	}
}
