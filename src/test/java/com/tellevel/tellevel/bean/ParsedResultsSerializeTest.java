/*
 * Parses sample JSON responses with Gson into four bean classes and writes each object to an
 * ObjectOutputStream. The test fails with NotSerializableException if a bean, or anything it holds
 * such as its status or a data entry, is not Serializable.
 */
package com.tellevel.tellevel.bean;

import com.google.gson.Gson;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

public class ParsedResultsSerializeTest {

	private static void serialize(Object o) throws IOException {
		// The bytes go to a throwaway in-memory buffer; all that matters is whether writeObject
		// throws.
		new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(o);
	}

	@Test
	public void parsedResultsGoIntoAStreamWithTheirStatusAndEntries() throws IOException {
		Gson gson = new Gson();
		// This status fragment is spliced into every response. getChatRecord nests status and data
		// under "result", while the other three beans take them at the top level.
		String status = "\"status\":{\"code\":1,\"msg\":\"ok\"}";
		serialize(gson.fromJson("{\"result\":{" + status + ",\"data\":[{\"doctid\":\"201\",\"message\":\"hi\"}]}}", getChatRecord.class));
		serialize(gson.fromJson("{" + status + ",\"data\":501}", OpenChatBean.class));
		serialize(gson.fromJson("{" + status + ",\"data\":\"ok\"}", MarkBean.class));
		serialize(gson.fromJson("{" + status + ",\"data\":[{\"uid\":\"1001\",\"testtime\":1710489600,\"value\":\"7.2\"}]}", LookSugerBean.class));
	}
}
