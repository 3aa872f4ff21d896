/*
 * Holds one pulldown menu read from resource bytes and writes it back as RCP text. The constructor
 * fills the title and the three parallel item arrays, and saveRCP walks them by index up to
 * numMenuitems.
 */
package dalrefen.resource.menu;

import java.io.IOException;
import java.io.Writer;

import dalrefen.resource.ResByte;

/**
 * A single pulldown menu
 */
public class MenuPulldown {
  static final int SIZEPULLDOWN = 24+10;
  static final int SIZEMENUITEM = 8;

  protected String Title;

  protected int numMenuitems;
  protected int[] mi_ID;
  protected byte[] mi_Command;
  protected String[] mi_itemStr;

  public boolean saveRCP(Writer output) throws IOException {
    output.write("        PULLDOWN \"" + Title + "\"\n");
    output.write("        BEGIN\n");
    for(int i=0; i<numMenuitems; i++) {
      output.write("                MENUITEM ");
      // An item whose text is exactly "-" is written as SEPARATOR, so its ID and command are not
      // written.
      if(mi_itemStr[i].equals("-")) {
	output.write("SEPARATOR\n");
      } else {
	output.write("\"" + mi_itemStr[i] + "\" ID " + mi_ID[i] + " ");
	// A zero command byte means no shortcut character is written.
	if(mi_Command[i]!=0)
	  output.write("\"" + (char)mi_Command[i] + "\"");
	output.write("\n");
      }
    }
    output.write("        END\n\n");
    return true;
  }

  public MenuPulldown(ResByte rb, int startPos) throws ArrayIndexOutOfBoundsException {
    int i, ptr;

    // Reading starts 24 bytes into the pulldown record, where the title pointer sits; the title
    // text is fetched from that pointer.
    rb.setPtr(startPos+24);
    Title = rb.getString(rb.getNextLong(), true);
    numMenuitems = rb.getNextWord();
    ptr = rb.getNextLong();

    mi_ID = new int[numMenuitems];
    mi_Command= new byte[numMenuitems];
    mi_itemStr= new String[numMenuitems];

    // Item records are read from the address held in ptr, not after the pulldown record, each as
    // an ID word, a command byte, one skipped byte and a string pointer.
    rb.setPtr(ptr);
    for(i=0; i<numMenuitems; i++) {
      mi_ID[i] = rb.getNextWord();
      mi_Command[i] = (byte)rb.getNextByte();
      rb.getNextByte();
      ptr = rb.getNextLong();
      mi_itemStr[i] = rb.getString(ptr, true);
    }
  }
}
