/*
 * Decodes a 'data' resource in this order: a 32-bit offset of the relocation tables, then three
 * segments, and then two relocation tables. Each segment is a 32-bit load offset followed by a
 * stream of compression opcodes that ends with opcode 0. The data relocation table runs up to the
 * stored offset, and the code relocation table runs to the end. A read past the end, an unknown
 * opcode or a table under six bytes all reach one catch, which sets error and resOK. saveRes
 * writes the raw bytes back, and dumpRes prints the decoded segments and both tables as a hex
 * listing, or only the error.
 */
package dalrefen.resource;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Vector;

public class Res_data extends Resource {

	public String   error = null;

	/**
	 * The heap offset of each segment, read through getNextLong, so a value can be negative.
	 */
	public long[] dataOffset;
	public byte[][] data;
	public byte[] dataXRef;
	public byte[] codeXRef;
	

    public Res_data(int id, byte[] record, int offset, int size) {
        super("data", id, record, offset, size);

        rcpitem = false;
        dumpitem = true;
        order = Resource.DATA;

	    int       resDataLength;
        int       tmpDataCount;
        int       xRefOffset;

        try {
            dataOffset = new long[3];
            data = new byte[3][];

	        // Calculate offset of xref table on disk
	        xRefOffset = resource.getNextLong();

	        for (int segment = 0; segment < 3; segment++) {
		    	// Offset where to put this data segment on the heap
		        dataOffset[segment] = resource.getNextLong();

		        // Start decompression of data segment
		        Vector byteData = new Vector();
		        int curOp;
		        while (true) {

			        // Opcodes are tested from the high bit down, so the first of the bits 128, 64,
			        // 32 and 16 that is set chooses the kind, and the bits below it give the count
			        // n; the values 1 to 4 stand for fixed eight-byte patterns.
			        curOp = resource.getNextByte();

			        if ((curOp & 128) != 0) // raw data
			        {
			            // For example, 0x82 gives n = 2 and copies the next three input bytes.
			            tmpDataCount = curOp - 128;
			            while (tmpDataCount-- >= 0) // get 'n+1' bytes
				            byteData.add(new Byte((byte)
				            			resource.getNextByte()));
			        } else if ((curOp & 64) != 0) // 'n+1' bytes of zero
			        {
			            // For example, 0x45 gives n = 5 and writes six zero bytes.
			            tmpDataCount = curOp - 64;
			            while (tmpDataCount-- >= 0) // get 'n+1' bytes
		                    byteData.add(new Byte((byte) 0));
			        } else if ((curOp & 32) != 0) // repeated byte
			        {
			            // repeat the next byte 'n'
			            Byte tmpByte = new Byte((byte)
			            							resource.getNextByte());
			            // For example, 0x21 gives n = 1; the loop runs for 1, 0 and -1, so the
			            // next input byte is written three times.
			            tmpDataCount = curOp - 32;
			            // repeat two more times than 'n'
			            while (tmpDataCount-- >= -1)
				            byteData.add(tmpByte);
			        } else if ((curOp & 16) != 0) // repeated 0xFF
			        {
			            // For example, 0x10 gives n = 0 and writes two 0xFF bytes.
			            tmpDataCount = curOp - 16;
			            while (tmpDataCount-- >= -1) // get 'n+2' bytes
		                    byteData.add(new Byte((byte) 0xFF));
			        } else if (curOp == 4) // XxBx
			        {
			            // Opcode 4 writes A9 F0 00, then three input bytes, then 00 and one more
			            // input byte, so it reads four bytes in all; opcode 3 below keeps an extra
			            // zero and reads three.
			            byteData.add(new Byte((byte) 0xA9));
			            byteData.add(new Byte((byte) 0xF0)); // 0xA9F0
			            byteData.add(new Byte((byte) 0));
			            byteData.add(new Byte((byte) resource.getNextByte()));
			            byteData.add(new Byte((byte) resource.getNextByte()));
			            byteData.add(new Byte((byte) resource.getNextByte()));
			            byteData.add(new Byte((byte) 0));
			            byteData.add(new Byte((byte) resource.getNextByte()));
			        } else if (curOp == 3) // xBxx
			        {
			            byteData.add(new Byte((byte) 0xA9));
			            byteData.add(new Byte((byte) 0xF0)); // 0xA9F0
			            byteData.add(new Byte((byte) 0));
			            byteData.add(new Byte((byte) 0));
			            byteData.add(new Byte((byte) resource.getNextByte()));
			            byteData.add(new Byte((byte) resource.getNextByte()));
			            byteData.add(new Byte((byte) 0));
			            byteData.add(new Byte((byte) resource.getNextByte()));
			        } else if (curOp == 2) // 00 00 00 00 FF <byte1> <byte2> <byte3>
			        {
			            // Opcodes 2 and 1 both start with four zeros and FF; opcode 2 then takes
			            // three input bytes, and opcode 1 adds a second FF and takes two.
			            byteData.add(new Byte((byte) 0));
			            byteData.add(new Byte((byte) 0));
			            byteData.add(new Byte((byte) 0));
			            byteData.add(new Byte((byte) 0));
			            byteData.add(new Byte((byte) 0xFF));
			            byteData.add(new Byte((byte) resource.getNextByte()));
			            byteData.add(new Byte((byte) resource.getNextByte()));
			            byteData.add(new Byte((byte) resource.getNextByte()));
			        } else if (curOp == 1) // something like: 00 00 00 00 FF FF
			        // <byte1> <byte2>
			        {
			            byteData.add(new Byte((byte) 0));
			            byteData.add(new Byte((byte) 0));
			            byteData.add(new Byte((byte) 0));
			            byteData.add(new Byte((byte) 0));
			            byteData.add(new Byte((byte) 0xFF));
			            byteData.add(new Byte((byte) 0xFF));
			            byteData.add(new Byte((byte) resource.getNextByte()));
			            byteData.add(new Byte((byte) resource.getNextByte()));
			        } else if (curOp == 0)
        				break;	// > We're done decompressing section we were busy with

					    else {
		                    // The values 5 to 15 are not opcodes, so the loop stops with curOp
		                    // still nonzero.
		                    break;	// We couldn't decompress all the info!
					    }
		        }

		        // Throwing here sends an unknown opcode to the same malformed-record handling as a
		        // read past the end.
		        if (curOp != 0) {
		                throw new ArrayIndexOutOfBoundsException();
			    }

	            // Unboxes the collected bytes; a segment whose first opcode is 0 gives a
	            // zero-length array.
	            data[segment] = new byte[byteData.size()];
	            for (int k=0; k<data[segment].length; k++)
		            data[segment][k] = ((Byte)byteData.elementAt(k)).byteValue();
	            byteData = null;
	        }

	        // Calculate size of data relocation table
	        resDataLength = xRefOffset - resource.getPtr();
		    // xRefOffset and ptr both count from the start of the resource, so this is the length
		    // of the data table; an offset at or before the cursor gives less than six and is
		    // rejected.
		    if (resDataLength < 6)
		    	    throw new ArrayIndexOutOfBoundsException();

	        // Read data relocation table
	        dataXRef = new byte[resDataLength];
	        for (int j = 0; j < resDataLength; j++)
		        dataXRef[j] = (byte) resource.getNextByte();

	        // Calculate size of code relocation table
	        resDataLength = resource.size - resource.getPtr();
		    // The code table is whatever is left up to size.
		    if (resDataLength < 6)
		    	    throw new ArrayIndexOutOfBoundsException();

	        // Read code relocation table
	        codeXRef = new byte[resDataLength];
	        for (int j = 0; j < resDataLength; j++)
		        codeXRef[j] = (byte) resource.getNextByte();

		} catch (ArrayIndexOutOfBoundsException e) {
			// Arrays filled before the failure keep their contents, but dumpRes checks only error.
			error =
			"[dalrefen: Malformed data segment in PRC file at offset " + offset + "]";
		    resOK = false;
		}
	}


    /**
     * Writes the resource's raw bytes, not the decompressed segments.
     */
    public boolean saveRes(String fileName) throws IOException {

        FileOutputStream outputFile = new FileOutputStream(fileName);
        outputFile.write(resource.toByteArray());
        outputFile.close();

        return true;
    }


	public boolean dumpRes(String fileName) throws IOException {

        FileOutputStream outputFile = new FileOutputStream(fileName);
        PrintStream     out = new PrintStream(outputFile);
		String          dataChunk = "";
		long            lastData = 0;

		if (error != null) {
			out.println("// " + error);
		} else {
			// Interprate data segment, set up for dumping to RCP
			for (int i=0; i<3; i++)	{
				// The address column starts at the segment's load offset and goes up by one for
				// each byte.
				lastData = dataOffset[i];
				dataChunk = "";

				if (data[i].length > 0) {
					out.println("// Data segment #" + i + "\n");
				}
				int j;
				for (j=0; j<data[i].length; j++) {
					if ((j % 16) == 0)	{
						String hex;
						// A negative address is printed as a minus sign and its magnitude, padded
						// to eight hex digits: at offset -16 the first row starts with
						// "-00000010:" and the next with " 00000000:".
						if (lastData < 0) {
							out.print("-");
							hex = Long.toHexString(-lastData);
						} else {
							out.print(" ");
							hex = Long.toHexString(lastData);
						}
						for (int k = hex.length(); k < 8; k++)
							out.print("0");
						out.print(hex + ":");
					}
					lastData++;

					// An extra space before every fourth byte splits each row into four-byte
					// groups.
					if ((j % 4) == 0)
						out.print(" ");
					if ((data[i][j] & 0xFF) < 16) {
						out.print(" 0" +
							Integer.toHexString(data[i][j] & 0xFF));
					} else out.print(" "+
						Integer.toHexString(data[i][j] & 0xFF));

					// Bytes 32 to 127 show in the ASCII column as themselves, and every other byte
					// shows as a dot.
					if ((data[i][j] & 0xFF) >= 32 &&
					    (data[i][j] & 0xFF) < 128) {
						dataChunk += new Character((char) (data[i][j] & 0xFF));
					} else
						dataChunk += '.';

					if ((j % 16) == 15)	{
						out.println("  " + dataChunk);
						dataChunk = "";
					}
				}
				if (dataChunk.length() > 0)	{
					// Pads a partial last line with three spaces per missing byte, and the group
					// space where a group of four starts, so the ASCII column still lines up.
					while ((j % 16) != 0) {
						if ((j % 4) == 0)
							out.print(" ");
						out.print("   ");
						j++;
					}
					out.println("  "+dataChunk);
				}
				if (data[i].length > 0) {
					out.println();
				}
			}

			//Output dataXRef
			out.println("// Data segment relocation table\n");
			int i;
			// The relocation tables print as bare hex, 16 bytes per row, with no address or ASCII
			// column.
			for (i=0; i<dataXRef.length; i++) {
				if ((dataXRef[i] & 0xFF) < 16) {
					out.print(" 0" +
							Integer.toHexString(dataXRef[i] & 0xFF));
				} else out.print(" "+
						Integer.toHexString(dataXRef[i] & 0xFF));

				if ((i % 16) == 15) {
					out.println();
				}
			}
			// A last newline is needed only after a partial row, because a full row already ended
			// with one.
			if ((i % 16) != 0) out.println();


			//Output codeXRef
			out.println("\n// Code segment relocation table\n");
			for (i=0; i<codeXRef.length; i++) {
				if ((codeXRef[i] & 0xFF) < 16) {
					out.print(" 0" +
							Integer.toHexString(codeXRef[i] & 0xFF));
				} else out.print(" "+
							Integer.toHexString(codeXRef[i] & 0xFF));
				if ((i % 16) == 15) {
					out.println();
				}
			}
			if ((i % 16) != 0) out.println();
		}
		out.close();
		return true;
    }

}
