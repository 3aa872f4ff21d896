package dalrefen.resource.form;

import java.io.IOException;
import java.io.Writer;

import dalrefen.resource.ResByte;

/**
 * Represents a popup object inside a Palm resource
 *
 */
public class FormPopup extends FormObject
{
  public int listid;

  public boolean saveRCP(Writer out) throws IOException
  {
    /* save this object in .rcp format. Return 'true' if
      no errors occurred.
    */
    out.write("        POPUPLIST   ID " + id + " " + listid + "\n");
    return true;
  }

  public FormPopup(ResByte bytes, int ptr) throws ArrayIndexOutOfBoundsException
  {
    /* construct a new object from ResByte 'bytes'. If an error occurs,
       an exception gets thrown.
    */
    bytes.setPtr(ptr);
    // The object is two words: id, then list id.
    id=bytes.getNextWord();
    listid=bytes.getNextWord();
  }

}
