/*
 * Runs PrcFile.run end to end on PRC files built in memory with Prc, writes the output into a
 * JUnit temporary folder, and compares the .rcp script, the saved .bin and .txt files and the
 * captured console text with exact expected strings. capture and release swap System.out and
 * System.err around each test, so messages printed by run can be asserted. resources() describes
 * the sample database as type, id and bytes triples. sample() packs them into a file, and the save
 * test reuses the same triples to check every saved file byte for byte.
 */
package dalrefen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PrcFileTest {

	/**
	 * Each test gets a fresh folder that is deleted afterwards, so files from one run cannot
	 * satisfy another test's assertions.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * These buffers receive everything printed while a test runs; malformed-resource reports reach
	 * stdout, and usage and I/O errors reach stderr.
	 */
	private final ByteArrayOutputStream stdout = new ByteArrayOutputStream();
	private final ByteArrayOutputStream stderr = new ByteArrayOutputStream();
	/**
	 * The real streams are kept so that release can restore them; otherwise later tests would
	 * print into a buffer nobody reads.
	 */
	private PrintStream oldOut, oldErr;

	@Before
	public void capture() {
		oldOut = System.out;
		oldErr = System.err;
		// Autoflush makes each println reach the buffer at once, before the assertions read it.
		System.setOut(new PrintStream(stdout, true));
		System.setErr(new PrintStream(stderr, true));
	}

	@After
	public void release() {
		System.setOut(oldOut);
		System.setErr(oldErr);
	}

	/** A form resource holding the given objects, each given as its type code and bytes. */
	static byte[] form(int id, int help, int menu, Object... objects) {
		// Objects are given as type and Prc pairs, so the count is half the arguments; the count
		// is written at offset 62, after the three words at 56.
		int count = objects.length / 2;
		Prc form = new Prc().at(8).b(0x20, 0).w(0, 0, 160, 160).at(30).b(0, 0)
			.at(40).w(id).b(0x88).at(56).w(1003, help, menu, count).at(68);
		// The first object starts right after a table of 6-byte entries (type byte, zero byte,
		// 4-byte offset); with 11 objects that is 68 + 66 = 134, and each later offset adds the
		// size of the one before.
		int pos = 68 + count * 6;
		for(int i = 0; i < objects.length; i += 2) {
			form.b((Integer) objects[i], 0).l(pos);
			pos += ((Prc) objects[i + 1]).size();
		}
		for(int i = 1; i < objects.length; i += 2) form.b(((Prc) objects[i]).bytes());
		return form.bytes();
	}

	/**
	 * The resources are deliberately out of order, so the verbose listing checks run's sort. Tbmp
	 * 1101 fails to parse and Talt 1201 is only two bytes, which exercises both malformed paths,
	 * and "code" has no parser, so it is kept as a plain Resource.
	 */
	static Object[] resources() {
		byte[] form = form(1000, 1100, 1010,
			10, new Prc().w(1004, 1005),
			13, new Prc().w(150, 70, 7, 40, 1007).b(0x80, 0).w(0, 0, 10, 3),
			1, new Prc().w(1003, 5, 140, 36, 12).l(0).b(0xC9, 0, 0, 0, 0, 0).s("OK"),
			2, new Prc().w(1005, 50, 40, 40, 22).w(0x4000).l(0).w(2).l(0).b(0).at(32).l(0, 0).s("One").s("Two"),
			0, new Prc().w(1002, 40, 20, 100, 12).w(0xB040).at(28).w(80).at(38).b(0).at(40),
			8, new Prc().w(1001, 5, 20).b(0x80, 0, 1, 0).l(0).s("Name:"),
			9, new Prc().w(0, 0, 160, 15).l(0).s("Main"),
			3, new Prc().w(1006, 5, 70, 150, 40).b(3, 2).w(2, 3).at(74).w(50).at(92).w(100).at(110),
			4, new Prc().b(0x80, 0).w(120, 2, 1100),
			4, new Prc().b(0x80, 0).w(140, 2, 1200),
			1, new Prc().w(1004, 5, 40, 40, 12).l(0).b(0xC8, 0, 3, 0, 0, 0).s("Pick"));
		// Raw offsets and records for one pulldown; the strings File, New, - and Quit come out as
		// the MENU block that writesTheRcpScript expects.
		byte[] menu = new Prc().at(16).b(0, 0).w(0, 0).l(0).w(1).l(0).at(56).l(90).w(3).l(66)
			.w(1000).b('N', 0).l(95).w(1001).b(0, 0).l(99).w(1002).b(0, 0).l(101)
			.s("File").s("New").s("-").s("Quit").bytes();
		byte[] data = new Prc().l(0x43).l(-32).b(0x94).s("ABCDEFGHIJKLMNOPQRSTU")
			.l(0).b(0x43, 0x22, 'x', 0x11, 0x01, 1, 2, 0x02, 1, 2, 3, 0x03, 1, 2, 3, 0x04, 1, 2, 3, 4, 0)
			.l(64).b(0).b(1, 2, 3, 4, 5, 6).b(7, 8, 9, 10, 11, 12).bytes();
		return new Object[] {
			"code", 1, new Prc().w(0x4E75).bytes(),
			"data", 0, data,
			"tAIB", 1000, new Prc().w(8, 2, 1, 0).at(16).b(0x3C, 0xC3).bytes(),
			"Tbmp", 1102, new Prc().w(16, 2, 2, 0x8000).at(16).w(7).b(0xC0, 0xF0, 0x0F, 0x40, 0xFF).bytes(),
			"Talt", 1201, new Prc().w(0).bytes(),
			"Tbmp", 1100, new Prc().w(8, 2, 2, 0).at(16).b(0x81, 0, 0x42, 0).bytes(),
			"tFRM", 1000, form,
			"Tbmp", 1101, new Prc().w(20, 1, 1, 0).at(16).bytes(),
			"Talt", 1200, new Prc().w(2, 0, 2, 0).s("Delete").s("Really?").s("OK").s("Cancel").bytes(),
			"tSTR", 1100, new Prc().s("Help text").bytes(),
			"MBAR", 1010, menu,
			"tver", 1000, new Prc().s("1.0").bytes(),
			"tAIN", 1000, new Prc().s("Sample").bytes() };
	}

	/**
	 * A new array is built on every call, so the test that truncates a copy cannot affect the
	 * others.
	 */
	static byte[] sample() {
		return Prc.file(resources());
	}

	File write(String name, byte[] bytes) throws Exception {
		File file = new File(tmp.getRoot(), name);
		Files.write(file.toPath(), bytes);
		return file;
	}

	static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
	}

	/** Runs the program on the sample with the given options, writing into a new folder. */
	File runSample(String... options) throws Exception {
		File prc = write("sample.prc", sample());
		File out = tmp.newFolder();
		// copyOf pads the options with three nulls, and the next lines fill them, so the given
		// options always come before -path and the file name.
		String[] args = Arrays.copyOf(options, options.length + 3);
		args[options.length] = "-path";
		args[options.length + 1] = out.getPath();
		args[options.length + 2] = prc.getPath();
		assertEquals(0, PrcFile.run(args));
		return out;
	}

	@Test(timeout = 60000)
	public void writesTheRcpScript() throws Exception {
		File out = runSample();
		// readResources prints the failure for Tbmp 1101 but keeps its bytes, so run still returns
		// 0 and nothing else reaches stdout without -verbose.
		assertEquals("Malformed resource Tbmp 1101: illegal bitmap dimensions\n", stdout.toString());
		assertEquals("APPLICATIONICONNAME ID 1000 \"Sample\"\n\n"
			+ "ICON \"[tAIB03e8.bin]\"\n\n"
			+ "VERSION ID 1000 \"1.0\"\n\n"
			+ "FORM ID 1000 AT (0 0 160 160)\nNOFRAME\nMODAL\nHELPID 1100\nMENUID 1010\nDEFAULTBTNID 1003\nBEGIN\n"
			+ "        TITLE       \"Main\"\n"
			+ "        FORMBITMAP  AT (120 2) BITMAP 1100 \n"
			+ "        FORMBITMAP  AT (140 2) BITMAP 1200 \n"
			+ "        LABEL       \"Name:\" ID 1001 AT (5 20) FONT 1 \n"
			+ "        FIELD       ID 1002 AT (40 20 100 12) UNDERLINED MAXCHARS 80 \n"
			+ "        POPUPTRIGGER \"Pick\" ID 1004 AT (5 40 40 12) LEFTANCHOR \n"
			+ "        POPUPLIST   ID 1004 1005\n"
			+ "        LIST        \"One\" \"Two\" ID 1005 AT (50 40 40 22) NONUSABLE \n"
			+ "        TABLE       ID 1006 AT (5 70 150 40) ROWS 3 COLUMNS 2 COLUMNWIDTHS 50 100 \n"
			+ "        SCROLLBAR   ID 1007 AT (150 70 7 40) VALUE 0 MIN 0 MAX 10 PAGESIZE 3 \n"
			+ "        BUTTON      \"OK\" ID 1003 AT (5 140 36 12) LEFTANCHOR \n"
			+ "END\n\n"
			+ "MENU ID 1010\nBEGIN\n"
			+ "        PULLDOWN \"File\"\n        BEGIN\n"
			+ "                MENUITEM \"New\" ID 1000 \"N\"\n"
			+ "                MENUITEM SEPARATOR\n"
			+ "                MENUITEM \"Quit\" ID 1002 \n"
			+ "        END\n\nEND\n\n"
			+ "STRING ID 1100  \"Help text\"\n\n"
			+ "ALERT ID 1200\nWARNING\nBEGIN\n"
			+ "    TITLE       \"Delete\"\n"
			+ "    MESSAGE     \"Really?\"\n"
			+ "    BUTTONS     \"OK\" \"Cancel\" \n"
			+ "END\n\n"
			+ "ALERT ID 1201\ndalrefen: Malformed Alert resource\n"
			+ "BITMAP ID 1100 \"[Tbmp044c.bin]\" \n\n"
			+ "BITMAP ID 1102 \"[Tbmp044e.bin]\" COMPRESS\n\n",
			read(new File(out, "sample.rcp")));

		// Two popups of one list: the run ends, and one of them stands just before the list.
		File shared = write("shared.prc", Prc.file("tFRM", 1000, form(1000, 0, 0, 10, new Prc().w(1, 3), 10, new Prc().w(2, 3),
			2, new Prc().w(3, 50, 40, 40, 22).w(0x4000).l(0).w(0).l(0).b(0).at(32))));
		// run clears the shared options on each call, so settings from the runSample call above do
		// not carry over.
		assertEquals(0, PrcFile.run(new String[] { "-path", tmp.getRoot().getPath(), shared.getPath() }));
		assertTrue(read(new File(tmp.getRoot(), "shared.rcp")).contains("POPUPLIST   ID 2 3\n        POPUPLIST   ID 1 3\n        LIST "));
	}

	@Test
	public void allWritesTheAttributesThatAreOnByDefault() throws Exception {
		// With -all, attributes that are on by default, such as USABLE, SAVEBEHIND, EDITABLE and
		// FRAME, are written explicitly.
		String rcp = read(new File(runSample("-all"), "sample.rcp"));
		assertTrue(rcp.contains("MODAL\nSAVEBEHIND\nUSABLE\nHELPID 1100\n"));
		assertTrue(rcp.contains("LABEL       \"Name:\" ID 1001 AT (5 20) USABLE FONT 1 \n"));
		assertTrue(rcp.contains("ID 1002 AT (40 20 100 12) USABLE EDITABLE SINGLELINE LEFTALIGN UNDERLINED MAXCHARS 80 \n"));
		assertTrue(rcp.contains("\"OK\" ID 1003 AT (5 140 36 12) USABLE LEFTANCHOR FRAME \n"));
	}

	@Test
	public void savesEachResourceAndDumpsDataResources() throws Exception {
		File out = runSample();
		Object[] resources = resources();
		for(int i = 0; i < resources.length; i += 3) {
			// The name is the type plus the id in four lowercase hex digits, so tAIB 1000 gives
			// tAIB03e8.bin, the same name the script's ICON line refers to.
			String bin = resources[i] + String.format("%04x", resources[i + 1]) + ".bin";
			assertArrayEquals(bin, (byte[]) resources[i + 2], Files.readAllBytes(new File(out, bin).toPath()));
		}
		// Every resource, including the malformed Tbmp 1101 and the unparsed code, is saved as
		// .bin, but only one .txt dump is expected, for the data resource.
		assertEquals(1, out.list((dir, name) -> name.endsWith(".txt")).length);
		assertEquals("// Data segment #0\n\n"
			+ "-00000020:  41 42 43 44  45 46 47 48  49 4a 4b 4c  4d 4e 4f 50  ABCDEFGHIJKLMNOP\n"
			+ "-00000010:  51 52 53 54  55                                     QRSTU\n\n"
			+ "// Data segment #1\n\n"
			+ " 00000000:  00 00 00 00  78 78 78 78  ff ff ff 00  00 00 00 ff  ....xxxx........\n"
			+ " 00000010:  ff 01 02 00  00 00 00 ff  01 02 03 a9  f0 00 00 01  ................\n"
			+ " 00000020:  02 00 03 a9  f0 00 01 02  03 00 04                  ...........\n\n"
			+ "// Data segment relocation table\n\n 01 02 03 04 05 06\n\n"
			+ "// Code segment relocation table\n\n 07 08 09 0a 0b 0c\n",
			read(new File(out, "data0000.txt")));
	}

	@Test
	public void exportsBitmapsWithEachConverter() throws Exception {
		for(String ext : new String[] { "bmp", "pbm", "asc" }) {
			// runSample makes a new folder on each pass, so files from one converter cannot match
			// another converter's assertions.
			File out = runSample("-bitmapconv", ext);
			String rcp = read(new File(out, "sample.rcp"));
			assertTrue(rcp.contains("ICON \"icn1000." + ext + "\"\n"));
			assertTrue(rcp.contains("BITMAP ID 1100 \"bmp1100." + ext + "\" \n"));
			assertTrue(rcp.contains("BITMAP ID 1102 \"bmp1102." + ext + "\" COMPRESS\n"));
			// Tbmp 1100 holds rows 0x81 and 0x42, which read as 10000001 and 01000010.
			assertEquals(ext, "10000001/01000010", pixels(new File(out, "bmp1100." + ext)));
			assertEquals(ext, "1111000000001111/1111000011111111", pixels(new File(out, "bmp1102." + ext)));
			assertEquals(ext, "00111100/11000011", pixels(new File(out, "icn1000." + ext)));
		}
	}

	/** The pixels of an image file, one row of 0 and 1 after another, the rows split by '/'. */
	static String pixels(File image) throws Exception {
		StringBuilder rows = new StringBuilder();
		if(image.getName().endsWith(".bmp")) {
			// A BMP pixel counts as 1 only when it is opaque black, 0xFF000000.
			BufferedImage bmp = ImageIO.read(image);
			for(int y = 0; y < bmp.getHeight(); y++) {
				rows.append(y > 0 ? "/" : "");
				for(int x = 0; x < bmp.getWidth(); x++) rows.append(bmp.getRGB(x, y) == 0xFF000000 ? '1' : '0');
			}
			return rows.toString();
		}
		// PBM rows are lines of digits and spaces, and ASCII rows are framed by '|' with '*' for a
		// set pixel; each row is prefixed with '/', and substring(1) drops the first one.
		for(String line : read(image).split("\n")) {
			if(image.getName().endsWith(".pbm") && line.matches("[01 ]+")) rows.append('/').append(line.replace(" ", ""));
			if(line.startsWith("|")) rows.append('/').append(line.substring(1, line.length() - 1).replace(' ', '0').replace('*', '1'));
		}
		return rows.substring(1);
	}

	@Test
	public void verboseListsTheResourcesAndWhatTheyUse() throws Exception {
		// list indents only the related resources that the file holds. The form uses MBAR 1010,
		// tSTR 1100, Tbmp 1100 and Tbmp 1200, but the file has no Tbmp 1200, so it is not printed.
		// The offsets follow from Prc.file: 78 + 13 * 10 + 2 = 210 for code, whose two bytes end
		// at 212, where data starts.
		runSample("-verbose");
		assertEquals("Malformed resource Tbmp 1101: illegal bitmap dimensions\n"
			+ "tAIN  1000    974     7\n"
			+ "tAIB  1000    285    18\n"
			+ "tver  1000    970     4\n"
			+ "tFRM  1000    348   457\n"
			+ "    MBAR  1010    864   106\n"
			+ "    tSTR  1100    854    10\n"
			+ "    Tbmp  1100    328    20\n"
			+ "MBAR  1010    864   106\n"
			+ "tSTR  1100    854    10\n"
			+ "Talt  1200    821    33\n"
			+ "Talt  1201    326     2\n"
			+ "Tbmp  1100    328    20\n"
			+ "Tbmp  1102    303    23\n"
			+ "data     0    212    73\n"
			+ "code     1    210     2\n"
			+ "Tbmp  1101    805    16\n", stdout.toString());
	}

	@Test
	public void refusesBadCommandLinesAndFiles() throws Exception {
		String usage = PrcFile.USAGE + "\n";
		String prc = write("sample.prc", sample()).getPath();
		// The cases are no file, an unknown option, -path without a folder (it then starts with
		// '-'), an unknown converter, and two file names.
		String[][] usages = { {}, { "-bogus", prc }, { prc, "-path" }, { "-bitmapconv", "gif", prc }, { prc, prc } };
		for(String[] args : usages) {
			stderr.reset();
			assertEquals(1, PrcFile.run(args));
			assertEquals(usage, stderr.toString());
		}

		// The cases are a missing file, 77 bytes (one short of the 78-byte header), and 128 bytes
		// for a header that announces 13 entries needing 78 + 130 bytes.
		String[] files = { "missing.prc", write("header.prc", new byte[77]).getPath(),
			write("table.prc", Arrays.copyOf(sample(), 78 + 10 * 5)).getPath() };
		for(String file : files) {
			stderr.reset();
			assertEquals(1, PrcFile.run(new String[] { "-path", tmp.getRoot().getPath(), file }));
			// Each failure prints exactly one line to stderr and returns 1.
			assertEquals(1, stderr.toString().split("\n").length);
		}
		// No .rcp is written for any failing file, so the folder holds only the three inputs.
		assertEquals(Arrays.asList("header.prc", "sample.prc", "table.prc"), Arrays.asList(tmp.getRoot().list()).stream().sorted().toList());
	}

	@Test
	public void escapesAndWrapsStringsAndMarksMalformedResources() throws Exception {
		// The quotes are escaped, é (0xE9) becomes octal \351, the newline becomes \n, and the
		// text is split into backslash-continued lines of about sixty characters.
		File prc = write("rules.prc", Prc.file(
			"tSTR", 7, new Prc().s("Say \"hi\" \u00e9\nthen a sentence that runs well past the sixty characters of one line").bytes(),
			"tFRM", 1000, new Prc().at(56).w(0, 0, 0, 1).at(68).b(8, 0).l(500).bytes(),
			"data", 1, new Prc().l(20).l(0).b(0x05).bytes()));
		assertEquals(0, PrcFile.run(new String[] { "-path", tmp.getRoot().getPath(), prc.getPath() }));
		assertEquals("STRING ID 7     \"Say \\\"hi\\\" \\351\\n\"\\\n"
			+ "                \"then a sentence that runs well past the sixty characters of \"\\\n"
			+ "                \"one line\"\n\n"
			+ "FORM ID 1000 AT (0 0 0 0)\ndalrefen: Malformed Form resource\n",
			read(new File(tmp.getRoot(), "rules.rcp")));
		// 264 is the data resource's file offset: 110 for the first resource, plus 80 bytes of
		// string, plus 74 bytes of form.
		assertEquals("// [dalrefen: Malformed data segment in PRC file at offset 264]\n",
			read(new File(tmp.getRoot(), "data0001.txt")));
	}
}
