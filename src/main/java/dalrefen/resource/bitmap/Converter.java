/*
 * Contract for output formats: save writes an x-by-y pixel grid, and getExt gives the file
 * extension.
 */
package dalrefen.resource.bitmap;

import java.io.IOException;
import java.io.OutputStream;

public interface Converter 
{
  public void save(int[][] pixels, 
                   int x, int y, int gray,
                   OutputStream out) throws IOException;
  
  public String getExt();
}
