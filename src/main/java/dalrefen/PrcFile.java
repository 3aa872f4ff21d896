package dalrefen;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import dalrefen.resource.Res_APPL;
import dalrefen.resource.Res_MBAR;
import dalrefen.resource.Res_Talt;
import dalrefen.resource.Res_Tbmp;
import dalrefen.resource.Res_data;
import dalrefen.resource.Res_tAIB;
import dalrefen.resource.Res_tAIN;
import dalrefen.resource.Res_tFRM;
import dalrefen.resource.Res_tSTR;
import dalrefen.resource.Res_tver;
import dalrefen.resource.Resource;
import dalrefen.resource.bitmap.AsciiConverter;
import dalrefen.resource.bitmap.BmpConverter;
import dalrefen.resource.bitmap.Converter;
import dalrefen.resource.bitmap.PbmAsciiConverter;
import dalrefen.sort.ResourceComparer;
import dalrefen.sort.Sorter;

/**
 * <p>The <code>PrcFile</code> class reads a Palm OS resource database (a .prc
 * file), parses its resources and writes them out. It also holds the command
 * line options that the resource classes read.</p>
 */

public class PrcFile {

	/**
	 * Length of the database header; the resource table follows it.
	 */
	static final int SIZEHEADER = 78;

	/**
	 * Length of one entry of the resource table.
	 */
	static final int SIZEENTRY = 10;

	static final String USAGE =
		"usage: java -jar security.jar [-all] [-ALL] [-verbose] [-path DIR] [-bitmapconv bmp|pbm|asc] FILE.prc";

	private static PrcFile instance = new PrcFile();

	private Hashtable options = new Hashtable();

	/**
	 * Returns the one instance, whose options the resource classes read.
	 */
	public static PrcFile sharedInstance() {
		return instance;
	}

	/**
	 * Returns the options table: "all", "ALL" and "verbose" when asked for,
	 * "path" (a File, the output folder) always, and "bitmapconv" (a
	 * Converter) when asked for.
	 */
	public Hashtable getOptions() {
		return options;
	}

	public static void main(String[] args) throws Exception {
		System.exit(run(args));
	}

	/**
	 * Runs the program on the given command line and returns its exit status.
	 */
	public static int run(String[] args) throws Exception {
		Hashtable options = instance.options;
		Converter[] converters = { new BmpConverter(), new PbmAsciiConverter(), new AsciiConverter() };
		String filename = null;

		options.clear();
		options.put("path", new File("."));

		// Options are read before any resource is parsed: FormObject reads them in its constructor.
		for(int i = 0; i < args.length; i++) {
			if(args[i].equals("-all") || args[i].equals("-ALL") || args[i].equals("-verbose")) {
				options.put(args[i].substring(1), Boolean.TRUE);
			}
			else if(args[i].equals("-path") && i + 1 < args.length) {
				options.put("path", new File(args[++i]));
			}
			else if(args[i].equals("-bitmapconv") && i + 1 < args.length) {
				Converter converter = null;
				i++;
				for(int c = 0; c < converters.length; c++) {
					if(converters[c].getExt().equals(args[i])) {
						converter = converters[c];
					}
				}
				if(converter == null) {
					return usage();
				}
				options.put("bitmapconv", converter);
			}
			else if(args[i].startsWith("-") || filename != null) {
				return usage();
			}
			else {
				filename = args[i];
			}
		}

		if(filename == null) {
			return usage();
		}

		byte[] prc;
		try(FileInputStream in = new FileInputStream(filename)) {
			prc = in.readAllBytes();
		}
		catch(IOException ex) {
			System.err.println("Cannot read " + ex.getMessage());
			return 1;
		}

		if(prc.length < SIZEHEADER) {
			System.err.println(filename + ": shorter than a PRC header");
			return 1;
		}

		int numResources = ByteBuffer.wrap(prc).getShort(76) & 0xFFFF;
		if(prc.length < SIZEHEADER + numResources * SIZEENTRY) {
			System.err.println(filename + ": shorter than its resource table");
			return 1;
		}

		Vector resources = readResources(prc, numResources);

		Sorter.sort(resources, new ResourceComparer());
		for(int i = 0; i < resources.size(); i++) {
			((Resource) resources.elementAt(i)).sort();
		}

		if(options.containsKey("verbose")) {
			list(resources);
		}

		String name = new File(filename).getName();
		if(name.lastIndexOf('.') > 0) {
			name = name.substring(0, name.lastIndexOf('.'));
		}
		File outDir = (File) options.get("path");

		try(Writer writer = new FileWriter(new File(outDir, name + ".rcp"))) {
			for(int i = 0; i < resources.size(); i++) {
				Resource resource = (Resource) resources.elementAt(i);
				if(resource.rcpitem) {
					resource.saveRCP(writer);
				}
				if(resource.dumpitem) {
					resource.saveRes(outDir + File.separator + resource.genResFilename());
					resource.dumpRes(outDir + File.separator + resource.genResFilename(".txt"));
				}
			}
		}
		catch(IOException ex) {
			System.err.println("Cannot write " + ex.getMessage());
			return 1;
		}

		return 0;
	}

	/**
	 * Parses each entry of the resource table with the class of its type. A
	 * resource that its class cannot parse is reported and kept as a plain
	 * Resource, so that its bytes are still saved.
	 */
	static Vector readResources(byte[] prc, int numResources) {
		Vector resources = new Vector(numResources);
		ByteBuffer table = ByteBuffer.wrap(prc);

		for(int i = 0; i < numResources; i++) {
			int entry = SIZEHEADER + i * SIZEENTRY;
			String type = new String(prc, entry, 4, StandardCharsets.ISO_8859_1);
			int id = table.getShort(entry + 4) & 0xFFFF;
			int offset = table.getInt(entry + 6);
			// A resource runs up to the next entry's offset; the last one to the end of the file.
			int end = (i + 1 < numResources) ? table.getInt(entry + SIZEENTRY + 6) : prc.length;

			try {
				resources.addElement(parse(type, id, prc, offset, end - offset));
			}
			catch(ArrayIndexOutOfBoundsException ex) {
				System.out.println("Malformed resource " + type + " " + id + ": " + ex.getMessage());
				resources.addElement(new Resource(type, id, prc, offset, end - offset));
			}
		}

		return resources;
	}

	/**
	 * Prints each resource and, indented under it, each of its related
	 * resources that the file holds.
	 */
	static void list(Vector resources) {
		for(int i = 0; i < resources.size(); i++) {
			Resource resource = (Resource) resources.elementAt(i);
			System.out.println(resource);

			Enumeration related = resource.getRelated();
			while(related.hasMoreElements()) {
				int held = resources.indexOf(related.nextElement());
				if(held >= 0) {
					System.out.println("    " + resources.elementAt(held));
				}
			}
		}
	}

	static Resource parse(String type, int id, byte[] prc, int offset, int size) {
		switch(type) {
			case "APPL": return new Res_APPL(id, prc, offset, size);
			case "tAIN": return new Res_tAIN(id, prc, offset, size);
			case "tAIB": return new Res_tAIB(id, prc, offset, size);
			case "tver": return new Res_tver(id, prc, offset, size);
			case "tFRM": return new Res_tFRM(id, prc, offset, size);
			case "MBAR": return new Res_MBAR(id, prc, offset, size);
			case "tSTR": return new Res_tSTR(id, prc, offset, size);
			case "Talt": return new Res_Talt(id, prc, offset, size);
			case "Tbmp": return new Res_Tbmp(id, prc, offset, size);
			case "data": return new Res_data(id, prc, offset, size);
			default: return new Resource(type, id, prc, offset, size);
		}
	}

	static int usage() {
		System.err.println(USAGE);
		return 1;
	}
}
