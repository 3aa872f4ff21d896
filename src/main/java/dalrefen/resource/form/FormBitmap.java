package dalrefen.resource.form;

import java.io.IOException;
import java.io.Writer;

import dalrefen.resource.ResByte;

/**
 * Represents the FORMBITMAP resource object inside a Palm resource.
 *
 */
public class FormBitmap extends FormObject 
{
  protected boolean usable;
  public int bitmap;
  
  public boolean saveRCP(Writer out) throws IOException
  {
    /* save this object in .rcp format. Return 'true' if
      no errors occurred.
    */
    out.write("        FORMBITMAP  AT (" + x + " " + y + ") BITMAP " + bitmap + " ");
    // USABLE is written only with the all option; NONUSABLE is always written.
    if (usable) { if (all) out.write("USABLE "); }
    else out.write("NONUSABLE ");
    out.write("\n");
    return true;
  }

  public FormBitmap(ResByte bytes, int ptr) throws ArrayIndexOutOfBoundsException
  {
    /* construct a new object from ResByte 'bytes'. If an error occurs,
       an exception gets thrown.
     */
    bytes.setPtr(ptr);
    // The top bit of the first byte is the usable flag; the second byte is skipped.
    if ((bytes.getNextByte()&0x80)==0) usable=false;
    else usable=true;
    bytes.getNextByte();
    x=bytes.getNextWord();
    y=bytes.getNextWord();
    bitmap=bytes.getNextWord();
  }

}
