/*
 * Reads one form control record from resource bytes at a given offset and writes it back as a
 * single .rcp resource-script line. The constructor decodes position, size, an attribute byte,
 * style, font and group bytes, and then a label string. saveRCP turns those fields into keywords,
 * and writes default-valued keywords such as USABLE, RIGHTANCHOR or FRAME only when the inherited
 * all flag is set.
 */
package dalrefen.resource.form;

import java.io.IOException;
import java.io.Writer;

import dalrefen.resource.ResByte;

/**
 * Represents a Palm form control (button, checkbox, push button, popup trigger,
 * selector trigger or repeat button) inside a Palm resource
 *
 */
public class FormControl extends FormObject
{
  /**
   * Style codes as read from the record's style byte; saveRCP maps each code to its keyword.
   */
  static final int BUTTON =0;
  static final int PUSHBUTTON =1;
  static final int CHECKBOX = 2;
  static final int POPUPTRIGGER = 3;
  static final int SELECTORTRIG = 4;
  static final int REPEATBUTTON = 5;

  /* FRAME STYLES */
  static final int F_NONE = 0;
  static final int F_STANDARD =  1;
  static final int F_BOLD =  2;
  static final int F_RECT =  3;

  protected String label;
  protected boolean disabled, on, leftanchor;
  protected int frame, style, font, group;

  public boolean saveRCP(Writer out) throws IOException
  {
    /* save this object in .rcp format. Return 'true' if
      no errors occurred.
    */
    out.write("        ");
    switch (style)
      {
        case BUTTON:
          out.write("BUTTON      "); break;
        case PUSHBUTTON:
          out.write("PUSHBUTTON  "); break;
        case CHECKBOX:
          out.write("CHECKBOX    "); break;
        case POPUPTRIGGER:
          out.write("POPUPTRIGGER "); break;
        case SELECTORTRIG:
          out.write("SELECTORTRIGGER "); break;
        case REPEATBUTTON:
          out.write("REPEATBUTTON "); break;
        // Any other style writes a marker with no newline and returns false, so nothing else of
        // the control is written.
        default:
          out.write("[dalrefen: illegal control type]");
          return false;
      }
    out.write("\"" + label + "\" " +
              "ID " + id + " " +
              "AT (" + x + " " + y + " " + w + " " + h + ") ");
    if (usable) { if (all) out.write("USABLE "); }
    else out.write("NONUSABLE ");
    if (disabled) out.write("DISABLED ");
    if (leftanchor) out.write("LEFTANCHOR ");
    else if (all) out.write("RIGHTANCHOR ");
    // Frame keywords apply only to plain and repeating buttons.
    if (style==BUTTON || style==REPEATBUTTON)
      {
        // F_RECT and other values write a marker but still return true.
        switch (frame)
          {
            case F_STANDARD:
              if (all) out.write("FRAME ");
              break;
            case F_NONE:
              out.write("NOFRAME ");
              break;
            case F_BOLD:
              out.write("BOLDFRAME ");
              break;
            default:
              out.write("[dalrefen: unsupported frame style] ");
          }
      }
    if (font!=0) out.write("FONT " + font + " ");
    // Only push buttons and checkboxes carry a group number.
    if (style==PUSHBUTTON || style==CHECKBOX) out.write("GROUP " + group + " ");
    if (style==CHECKBOX && on) out.write("CHECKED ");
    out.write("\n");
    return true;
  }

  public FormControl(ResByte bytes, int ptr) throws ArrayIndexOutOfBoundsException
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
    // Skips the four bytes between the size and the attribute byte.
    bytes.getNextLong();
    int a;
    a=bytes.getNextByte();
    if ((a&0x80)==0) usable=false;
    else usable=true;
    // Unlike the other flags, a clear 0x40 bit means disabled.
    if ((a&0x40)==0) disabled=true;
    else disabled=false;
    if ((a&0x10)==0) on=false;
    else on=true;
    if ((a&0x8)==0) leftanchor=false;
    else leftanchor=true;
    // The low three bits give the frame style: attribute 0xC1 decodes as usable, enabled, off,
    // right-anchored, frame 1 (F_STANDARD).
    frame=a&7;
    bytes.getNextByte();
    style=bytes.getNextByte();
    font=bytes.getNextByte();
    group=bytes.getNextByte();
    bytes.getNextByte();
    // The label follows the fixed fields directly and is read as a terminated string.
    label=bytes.getNextString(true);
  }

}
