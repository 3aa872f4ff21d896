package dalrefen.resource.form;

import java.io.IOException;
import java.io.Writer;

import dalrefen.resource.ResByte;

/**
 * Represents a list object inside a Palm resource
 *
 */
public class FormList extends FormObject
{
  /**
   * The list header is 32 bytes; the item pointers follow it.
   */
  static final int SIZELISTOBJECT = 32;		/* the size of a GList */

  protected boolean disabled;
  protected int numitems, font;
  protected String[] item;

  public boolean saveRCP(Writer out) throws IOException
  {
    /* save this object in .rcp format. Return 'true' if
      no errors occurred.
    */
    out.write("        LIST        ");
    // With no items an empty string stands in for the item list.
    if (numitems==0) out.write("\"\" ");
    for (int a=0;a<numitems;a++)
      out.write("\"" + item[a] + "\" ");
    out.write("ID " + id + " " +
              "AT (" + x + " " + y + " " + w + " " + h + ") ");
    if (usable) { if (all) out.write("USABLE "); }
    else out.write("NONUSABLE ");
    if (disabled) out.write("DISABLED ");
    if (font!=0 || all) out.write("FONT " + font + " ");
    out.write("\n");
    return true;
  }

  public FormList(ResByte bytes, int ptr) throws ArrayIndexOutOfBoundsException
  {
    // Construct a new object from ResByte 'bytes'. If an error occurs,
    // an exception gets thrown.
    bytes.setPtr(ptr);
    id=bytes.getNextWord();
    x=bytes.getNextWord();
    y=bytes.getNextWord();
    w=bytes.getNextWord();
    h=bytes.getNextWord();
    int a;
    a=bytes.getNextWord();
    if ((a&0x8000)==0) usable=false;
    else usable=true;
    // A clear 0x4000 bit gives disabled.
    if ((a&0x4000)==0) disabled=true;
    else disabled=false;
    bytes.getNextLong();
    numitems=bytes.getNextWord();
    bytes.getNextLong();
    font=bytes.getNextByte();
    // The list object is followed by one 4-byte item pointer per item.
    // The pointers are skipped; the items are read as consecutive
    // NULL terminated strings after them.
    bytes.setPtr(ptr+SIZELISTOBJECT+numitems*4);
    item=new String[numitems];
    for (a=0; a<numitems; a++)
      {
        item[a]=bytes.getNextString(true);
      }
  }

}
