package dalrefen.resource.form;

import java.io.IOException;
import java.io.Writer;

import dalrefen.resource.ResByte;

/**
 * Represents a Graffiti state indicator object inside a Palm resource
 *
 */
public class FormGraffitistate extends FormObject
{
  /**
   * Only the position is written; this object has no id or usable flag.
   */
  public boolean saveRCP(Writer out) throws IOException
  {
    /* save this object in .rcp format. Return 'true' if
      no errors occurred.
    */
    out.write("        GRAFFITISTATEINDICATOR " +
              "AT (" + x + " " + y + ")\n");
    return true;
  }

  public FormGraffitistate(ResByte bytes, int ptr) throws ArrayIndexOutOfBoundsException
  {
    /* construct a new object from ResByte 'bytes'. If an error occurs,
       an exception gets thrown.
    */
    bytes.setPtr(ptr);
    // The object holds just two words, x then y.
    x=bytes.getNextWord();
    y=bytes.getNextWord();
  }

}
