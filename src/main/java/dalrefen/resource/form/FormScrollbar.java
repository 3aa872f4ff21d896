package dalrefen.resource.form;

import java.io.IOException;
import java.io.Writer;

import dalrefen.resource.ResByte;

/**
 * Represents a scroll bar object inside a Palm resource
 * 
 */
public class FormScrollbar extends FormObject
{
  protected int value, min, max, pagesize;

  public boolean saveRCP(Writer out) throws IOException
  {
    /* save this object in .rcp format. Return 'true' if
      no errors occurred.
    */
    out.write("        SCROLLBAR   " +
              "ID " + id + " " +
              "AT (" + x + " " + y + " " + w + " " + h + ") ");
    out.write("VALUE " + value + " MIN " + min + " MAX " + max + " PAGESIZE " + pagesize + " ");
    if (usable) { if (all) out.write("USABLE "); }
    else out.write("NONUSABLE ");
    out.write("\n");
    return true;
  }

  public FormScrollbar(ResByte bytes, int ptr) throws ArrayIndexOutOfBoundsException
  {
    /* construct a new object from ResByte 'bytes'. If an error occurs,
       an exception gets thrown.
    */
    bytes.setPtr(ptr);
    // Here the bounds precede the id, unlike the other objects.
    x=bytes.getNextWord();
    y=bytes.getNextWord();
    w=bytes.getNextWord();
    h=bytes.getNextWord();
    id=bytes.getNextWord();
    if ((bytes.getNextByte()&0x80)==0) usable=false;
    else usable=true;
    bytes.getNextByte();
    // value, min, max and pagesize are consecutive words after one skipped byte.
    value=bytes.getNextWord();
    min=bytes.getNextWord();
    max=bytes.getNextWord();
    pagesize=bytes.getNextWord();
  }

}
