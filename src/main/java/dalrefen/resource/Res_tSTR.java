package dalrefen.resource;

import java.io.IOException;
import java.io.Writer;

/**
 * <p>The <code>Res_tSTR</code> class presents a String Resource generated in
 * Palm OS.</p>
 *
 **/

public class Res_tSTR extends Resource {
	public String str;

	/**
	 * Writes the resource contents in Resource Compiler Format to the given
	 * Writer.
	 */
	public boolean saveRCP(Writer writer) throws IOException {
		writer.write("STRING ID " + id);

		// Pads so the string starts in the same column: id 7 gets five spaces, id 12345 one;
		// longer ids also get one.
		if(id < 10) {
			writer.write("     ");
		}

		else if(id < 100) {
			writer.write("    ");
		}

		else if(id < 1000) {
			writer.write("   ");
		}

		else if(id < 10000) {
			writer.write("  ");
		}

		else {
			writer.write(" ");
		}

		writer.write(ResByte.splitString(str, 60, 16) + "\n");
		return true;
	}

	/**
	 * Constructs a String Resource from the given data.
	 */
	public Res_tSTR(int id, byte[] resdata, int offset, int size) {
		super("tSTR", id, resdata, offset, size);
		rcpitem = true;
		order = Resource.STRING;

		// Read in the string now. String is null-terminated
		try {
			StringBuffer strbuff = new StringBuffer(size);

			// Reads null-terminated pieces until the pointer reaches size, rejoining them with
			// char 0 so embedded nulls are kept. At least one read happens even when size is 0.
			do {
				strbuff.append(resource.getNextString(true));

				if(resource.getPtr() < size) {
					strbuff.append((char) 0);
				}

			} while(resource.getPtr() < size);

			str = strbuff.toString();
		}
		catch(ArrayIndexOutOfBoundsException ex) {
			str = "dalrefen: Malformed string resource";
			resOK = false;
		}
	}
}
