package dalrefen.resource;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Vector;

/**
 * <p>The <code>Resource</code> class represents a generic resource generated in
 * Palm OS.</p>
 *
 */

public class Resource {

	/**
	 * Represents an Application resource.
	 */
	static final int APPLICATION = 1;

	/**
	 * Represents an Application Icon Name resource.
	 */
	static final int APPLICATIONICONNAME = 2;

	/**
	 * Represents an Application Icon resource.
	 */
	static final int APPLICATIONICON = 3;

	/**
	 * Represents a Version resource.
	 */
	static final int VERSION = 5;

	/**
	 * Represents a Form resource.
	 */
	static final int FORM = 10;

	/**
	 * Represents a Menu resource.
	 */
	static final int MENU = 10;

	/**
	 * Represents a String resource.
	 */
	static final int STRING = 10;

	/**
	 * Represents an Alert resource.
	 */
	static final int ALERT = 10;

	/**
	 * Represents a Bitmap resource.
	 */
	static final int BITMAP = 12;

	/**
	 * Represents a Trap resource.
	 */
	static final int TRAP = 20;

	/**
	 * Represents a Code resource.
	 */
	static final int CODE = 90;

	/**
	 * Represents a Data resource.
	 */
	static final int DATA = 95;

	/**
	 * Represents any other resource type besides those already defined.
	 */
	static final int OTHER = 100;

	/**
	 * Represents a virtual resource that has been fabricated by dalrefen.
	 */
	static final int VIRTUAL = 999;

	protected ResByte resource;
	public String type;
	public int id;
	protected int size;
	protected int offset;
	public boolean rcpitem;
	public boolean dumpitem;
	public boolean resOK;
	/**
	 * FORM, MENU, STRING and ALERT all share 10, so order alone cannot tell them apart; subclasses
	 * that do not set it keep OTHER.
	 */
	public int order;

	/**
	 * Dumps this resource to the specified location. By default, nothing is
	 * dumped and false is returned.
	 */
	public boolean dumpRes(String resPath) throws IOException {
		return false;
	}

	/**
	 * Saves this resource to the default filename specified by {@link #genResFilename genResFilename()}.
	 */
	public boolean saveRes() throws IOException {
		return saveRes(genResFilename());
	}

	/**
	 * Saves this resource to a file with the specified name.
	 */
	public boolean saveRes(String filename) throws IOException {
		// The file is closed even if the write fails; errors propagate, so true only means the
		// write completed.
		try (FileOutputStream file = new FileOutputStream(filename)) {
			file.write(resource.toByteArray());
		}

		return true;
	}

	/**
	 * Returns a correct filename for this resource.
	 * The default extension used is <code>.bin</code>.
	 */
	public String genResFilename() {
		return genResFilename(".bin");
	}

	/**
	 * Returns a correct filename for this resource with the given file
	 * extension.
	 */
	public String genResFilename(String extension) {

		StringBuffer resid = new StringBuffer();

		// Builds four zero-padded lowercase hex digits from the low 16 bits; higher bits are
		// dropped. Example: type "tFRM", id 1000 gives "tFRM03e8.bin".
		resid.append(Integer.toHexString((id & 0xF000) >> 12));
		resid.append(Integer.toHexString((id & 0x0F00) >> 8));
		resid.append(Integer.toHexString((id & 0x00F0) >> 4));
		resid.append(Integer.toHexString(id & 0x000F));

		return type + resid.toString() + extension;
	}

	/**
	 * Writes the resource contents in Resource Compiler Format to the given Writer.
	 */
	public boolean saveRCP(Writer writer) throws IOException {
		return false;
	}

	/**
	 * Sorts this Resource, if applicable. By default, nothing is done.
	 */
	public void sort() {
	}

	/**
	 * Returns an Enumeration of related resources of this resource.
	 * By default, an Enumeration with no elements is returned.
	 */
	public Enumeration getRelated() {
		Vector related = new Vector();
		return related.elements();
	}

	/**
	 * Returns a boolean value indicating if the two parameters are equal, which
	 * means they have the same {@link #type type} and an equal {@link #id id}.
	 */
	public boolean equals(Object obj) {

		if(obj == null || !(obj instanceof Resource)) {
			return false;
		}

		else {
			Resource rsrc = (Resource) obj;
			// Equality ignores data, offset and size, so a reference made by the two-argument
			// constructor, as in getRelated, matches a parsed resource with the same type and ID.
			if(id == rsrc.id && type.equals(rsrc.type)) {
				return true;
			}
			else {
				return false;
			}
		}
	}

	/**
	 * Returns a string representation of this resource. The values specified
	 * include {@link #type type}, {@link #id id}, {@link #offset offset}, and
	 * {@link #size size}.
	 */
	public String toString() {
		StringBuffer strbuff = new StringBuffer(70);

		// Columns are type, then id right-aligned to 6, offset to 7 and size to 6.
		strbuff.append(type + align(id, 6) + align(offset, 7) + align(size, 6));

		return strbuff.toString();
	}

	/**
	 * Accepts an integer and the number of spaces to align it by.
	 * Returns the integer formatted right-justified, as a string.
	 */
	public static String align(int i, int col) {
		String set = Integer.toString(i);
		StringBuffer ret = new StringBuffer(set);

		int size = set.length();
		// Pads on the left only; a number longer than col is returned whole, not cut. Example:
		// align(42, 6) gives four spaces then "42".
		while(size < col) {
			ret.insert(0, ' ');
			size++;
		}

		return ret.toString();
	}

	/**
	 * Constructs a Resource with the given Resource type and ID, using the
	 * given data beginning at the given offset into it, and spanning the
	 * given size.
	 */
	public Resource(String type, int id, byte[] resdata, int offset, int size) {
		this.type = type;
		this.id = id;
		this.size = size;
		this.offset = offset;
		// Subclasses that emit RCP set rcpitem; resOK starts true and their parsers clear it on a
		// failed read.
		rcpitem = false;
		dumpitem = true;
		order = Resource.OTHER;

		resource = new ResByte(resdata, size, offset);
		resOK = true;
	}

	/**
	 * Constructs a Resource with the given Resource type and ID.
	 */
	public Resource(String type, int id) {
		// Leaves resource null, size and offset 0 and every flag false; only type, id and order
		// carry values.
		this.type = type;
		this.id = id;
		order = Resource.VIRTUAL;
	}
}
