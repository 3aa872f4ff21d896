package dalrefen;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Test helper: builds big-endian resource bytes, and PRC files that hold them.
 */
class Prc {
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();

	Prc b(int... values) {
		for(int v : values) out.write(v);
		return this;
	}

	Prc w(int... values) {
		for(int v : values) b(v >> 8, v);
		return this;
	}

	Prc l(int... values) {
		for(int v : values) b(v >> 24, v >> 16, v >> 8, v);
		return this;
	}

	/** A zero-terminated string. */
	Prc s(String text) {
		out.writeBytes(text.getBytes(StandardCharsets.ISO_8859_1));
		return b(0);
	}

	/** Zero bytes up to the given offset. */
	Prc at(int offset) {
		while(out.size() < offset) out.write(0);
		return this;
	}

	int size() {
		return out.size();
	}

	byte[] bytes() {
		return out.toByteArray();
	}

	/** A PRC file of the given resources, each given as type, id and bytes. */
	static byte[] file(Object... resources) {
		int count = resources.length / 3;
		Prc prc = new Prc().s("Test").at(60).b('a', 'p', 'p', 'l', 'T', 'e', 's', 't').at(76).w(count);
		int offset = 78 + count * 10 + 2;
		for(int i = 0; i < resources.length; i += 3) {
			prc.b(((String) resources[i]).getBytes(StandardCharsets.ISO_8859_1)).w((Integer) resources[i + 1]).l(offset);
			offset += ((byte[]) resources[i + 2]).length;
		}
		prc.w(0);
		for(int i = 2; i < resources.length; i += 3) prc.b((byte[]) resources[i]);
		return prc.bytes();
	}

	Prc b(byte[] bytes) {
		out.writeBytes(bytes);
		return this;
	}
}
