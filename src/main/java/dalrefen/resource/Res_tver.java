/*
 * Reads the version resource's bytes as one string when constructed, or a message naming the data
 * offset if reading fails, and writes it back as a quoted VERSION line.
 */
package dalrefen.resource;

import java.io.IOException;
import java.io.Writer;

public class Res_tver extends Resource {
	public String ver;

	public boolean saveRCP(Writer writer) throws IOException {
		writer.write("VERSION ID " + id + " \"" + ver + "\"\n\n");
		return false;
	}

	public Res_tver(int id, byte[] resdata, int offset, int size) {
		super("tver", id, resdata, offset, size);
		rcpitem = true;
		order = Resource.VERSION;
		try {
			ver = resource.getNextString(false);
		}
		catch(ArrayIndexOutOfBoundsException ex) {
			ver = "[dalrefen: Malformed version string in PRC file at offset " + offset + "]";
			resOK = false;
		}
	}
}
