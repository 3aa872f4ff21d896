package dalrefen.resource.form;

import java.io.IOException;
import java.io.Writer;

import dalrefen.resource.ResByte;

/**
 * An unknown object
 */
public class FormUnknown extends FormObject {
  int type;

  public boolean saveRCP(Writer output) throws IOException {
    output.write("        [dalrefen: Unknown Form Object, type=" + type + "]\n");
    return true;
  }

  /** Creates a placeholder for a form object of unknown type
   *  and reports it on the console.
   */
  public FormUnknown (ResByte rb, int startPos, int type) throws ArrayIndexOutOfBoundsException {
    // Nothing is read from rb. Only the type is kept, and saveRCP writes it as a bracketed marker.
    this.type = type;
    System.out.println("Unknown Form Object of type=" + this.type + " found");
  }

}
