package dalrefen.resource.form;

import java.io.IOException;
import java.io.Writer;

import dalrefen.resource.ResByte;

/**
 * Represents a form label object inside a Palm resource
 *
 */
public class FormLabel extends FormObject
{
  protected int font;
  protected String label;

  public boolean saveRCP(Writer out) throws IOException
  {
    /* save this object in .rcp format. Return 'true' if
      no errors occurred.
    */
    out.write("        LABEL       \"" + label +"\" " +
              "ID " + id + " " +
              "AT (" + x + " " + y + ") ");
    if (usable) { if (all) out.write("USABLE "); }
    else out.write("NONUSABLE ");
    // FONT is written for a non-default font, or always with the all option.
    if (font!=0 || all) out.write("FONT " + font + " ");
    out.write("\n");
    return true;
  }

  public FormLabel(ResByte bytes, int ptr) throws ArrayIndexOutOfBoundsException
  {
    /* construct a new object from ResByte 'bytes'. If an error occurs,
       an exception gets thrown.
    */
    bytes.setPtr(ptr);
    id=bytes.getNextWord();
    x=bytes.getNextWord();
    y=bytes.getNextWord();
    // After the usable bit: a skipped byte, the font byte, a pad byte and four skipped bytes
    // precede the label.
    if ((bytes.getNextByte()&0x80)==0) usable=false;
    else usable=true;
    bytes.getNextByte();
    font=bytes.getNextByte();
    bytes.getNextByte();
    bytes.getNextLong();
    label=bytes.getNextString(true);
  }

}
