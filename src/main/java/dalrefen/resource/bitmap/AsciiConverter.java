package dalrefen.resource.bitmap;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

/**
 * Saves a PilotBitmap in an ascii text file, using characters
 * to represent pixels.
 * <p>
 * This class saves a rectangular Palm bitmap as a monochrome bitmap,
 * without color or grayscale information.
 *
 */
public class AsciiConverter implements Converter 
{

  public AsciiConverter()
  {
  }

  /**
   * gray is accepted for the Converter interface but has no effect here; only zero versus non-zero
   * matters.
   */
  public void save(int[][] pix, int x, int y, int gray, OutputStream out) throws IOException
  {
    int i,j;
    OutputStreamWriter os = new OutputStreamWriter(out);
    os.write("# CREATOR: dalrefen v1.0 (30-sep-98), extracted from a PalmPilot Resource file\n");
    os.write("Size " + x + "x" + y + "\n");
    // Step one: create a frame around the bitmap
    os.write("+");
    for (i=0; i<x; i++) os.write("-"); 
    os.write("+\n");
    // Step two: write the bitmap, row by row, bracketed by vertical bar borders
    for (i=0; i<y; i++)
      {
        os.write("|");
        for (j=0; j<x; j++)
          {
            // The pixel array is indexed column first; zero prints a space, any other value an
            // asterisk.
            if (pix[j][i]==0) os.write(" "); 
            else os.write("*");          
          }
        os.write("|\n");
      }
    // Finally, close the frame
    os.write("+");
    for (i=0; i<x; i++) os.write("-"); 
    os.write("+");
    // Closing the writer flushes its buffer and also closes the caller's stream.
    os.close();
  }

  public String getExt()
  {
    return "asc";
  }

}
