/*
 * Decodes a text-field record at a given offset into flags and numbers, and writes it as one FIELD
 * line of .rcp resource script. The attribute flags come from one 16-bit word, while maxchars and
 * font are read at fixed offsets 28 and 38 from the record start. saveRCP writes default settings
 * only when the all flag is set.
 */
package dalrefen.resource.form;

import java.io.IOException;
import java.io.Writer;

import dalrefen.resource.ResByte;

/**
 * Represents a text field inside a Palm resource
 *
 */
public class FormField extends FormObject
{
  protected boolean disabled, editable, singleline, dynamicsize, autoshift, numeric;
  protected int underlined, justification, maxchars, font;

  public boolean saveRCP(Writer out) throws IOException
  {
    /* save this object in .rcp format. Return 'true' if
      no errors occurred.
    */
    out.write("        FIELD       " +
 	      "ID " + id + " " + 
              "AT (" + x + " " + y + " " + w + " " + h + ") ");
    if (usable) { if (all) out.write("USABLE "); }
    else out.write("NONUSABLE ");
    if (disabled) out.write("DISABLED ");
    if (editable) { if (all) out.write("EDITABLE "); }
    else out.write("NONEDITABLE ");
    if (singleline) { if (all) out.write("SINGLELINE "); }
    else out.write("MULTIPLELINES ");
    // Justification 0 is the default left alignment, written only with all. Value 3 has no keyword
    // and writes a marker, yet the method still returns true.
    switch (justification)
      {
        case 0:
          if (all) out.write("LEFTALIGN ");
          break;
        case 1:
          out.write("CENTERED ");
          break;
        case 2:
          out.write("RIGHTALIGN ");
          break;
        default:
          out.write("[dalrefen: illegal justification] ");
      } 
    if (underlined!=0) out.write("UNDERLINED ");
    if (dynamicsize) out.write("DYNAMICSIZE ");
    if (autoshift) out.write("AUTOSHIFT ");
    if (numeric) out.write("NUMERIC ");
    if (font!=0) out.write("FONT " + font + " ");
    if (maxchars!=0) out.write("MAXCHARS " + maxchars + " ");
    out.write("\n");
    return true;
  }

  public FormField(ResByte bytes, int ptr) throws ArrayIndexOutOfBoundsException
  {
    /* construct a new object from ResByte 'bytes'. If an error occurs,
       an exception gets thrown.
    */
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
    if ((a&0x2000)==0) editable=false;
    else editable=true;
    if ((a&0x1000)==0) singleline=false;
    else singleline=true;
    if ((a&0x400)==0) dynamicsize=false;
    else dynamicsize=true;
    // Bits 6-7 give the underline mode and bits 4-5 the justification. For example, word 0xB010
    // decodes as usable, editable, single-line, underline 0 and justification 1 (CENTERED).
    underlined=(a&0xc0)>>6;
    justification=(a&0x30)>>4;
    if ((a&0x08)==0) autoshift=false;
    else autoshift=true;
    if ((a&0x02)==0) numeric=false;
    else numeric=true;
    // setPtr jumps over the record's intervening bytes, so these reads don't depend on the getNext
    // calls before them.
    bytes.setPtr(ptr+28);
    maxchars=bytes.getNextWord();
    bytes.setPtr(ptr+38);
    font=bytes.getNextByte();
  }

}
