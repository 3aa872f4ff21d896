package dalrefen.resource.bitmap;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

/**
 * Converts a PilotBitmap to a PBM format ascii file (P1).
 * <p>
 * This class saves a rectangular Palm bitmap as a monochrome bitmap,
 * without color or grayscale information.
 *
 */
public class PbmAsciiConverter implements Converter
 {
  public PbmAsciiConverter()
  {
  }

  public void save(int[][] pix, int x, int y, int gray, OutputStream out) throws IOException
  {
    int i,j;
    OutputStreamWriter os = new OutputStreamWriter(out);
    os.write("P1\n");
    os.write("# CREATOR: dalrefen v1.0 (30-sep-98), extracted from a PalmPilot Resource file\n");
    os.write(x + " " + y + "\n");
    for (i=0; i<y; i++)
      {
	for (j=0; j<x; j++)
	  {
	    // Values are written unchanged, so P1 gets 1 for set bits; any other value would be
	    // written as is.
	    os.write(pix[j][i] + " ");	    
	  }
	os.write("\n");
      }
    // Closing the writer also closes the caller's stream.
    os.close();
  }

  public String getExt()
  {
    return "pbm";
  }

}
