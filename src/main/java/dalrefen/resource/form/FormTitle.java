package dalrefen.resource.form;

import java.io.IOException;
import java.io.Writer;

import dalrefen.resource.ResByte;

public class FormTitle extends FormObject  {
  protected String label;

  public boolean saveRCP(Writer output) throws IOException {
    output.write("        TITLE       \"" + label + "\"\n");
    return true;
  }


  public FormTitle (ResByte rb, int startPos) throws ArrayIndexOutOfBoundsException {

    rb.setPtr(startPos);
    rb.getNextWord();
    rb.getNextWord();
    w = rb.getNextWord();
    h = rb.getNextWord();
    // The position words are read only to advance the pointer; x and y are set to -1.
    x = -1;
    y = -1;

    // label pointer, skipped; the label text follows directly
    rb.getNextLong();
    label = rb.getNextString(true);
   }
}
