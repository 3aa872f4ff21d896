package dalrefen.resource.form;

import java.io.IOException;
import java.io.Writer;

import dalrefen.resource.ResByte;

public class FormTable extends FormObject {
  static final int SIZECOLUMNATTR = 18;
  static final int SIZETABLE = 74;

  protected int rows;
  protected int columns;
  protected int[] cwidth;

  public boolean saveRCP(Writer output) throws IOException {
    output.write("        TABLE       ID " + id + " AT ("+x+" "+y+" "+w+" "+h+") ");
    output.write("ROWS " + rows + " COLUMNS " + columns + " COLUMNWIDTHS ");
    for(int i=0;i<columns;i++)
      output.write(cwidth[i] + " ");
    output.write("\n");
    return true;
  }


  /**
   * Reads one table record starting at startPos. Fields are read in stored order, so each skipped
   * read only advances the pointer.
   */
  public FormTable(ResByte rb, int startPos) throws ArrayIndexOutOfBoundsException {
    int i;
    rb.setPtr(startPos);
    id = rb.getNextWord();
    x = rb.getNextWord();
    y = rb.getNextWord();
    w = rb.getNextWord();
    h = rb.getNextWord();

    // These two bytes must still be read so the following words line up with columns and rows.
    rb.getNextByte();	// Number of rows on screen
    rb.getNextByte();	// Number of cols on screen

    columns =rb.getNextWord();
    rows = rb.getNextWord();

    // selected, current top row, current top column
    rb.getNextWord();
    rb.getNextWord();
    rb.getNextWord();

    // title string address and style fields, skipped
    rb.getNextLong();
    rb.getNextLong();
    rb.getNextLong();
    rb.getNextLong();

    cwidth = new int[columns];
    for(i=0;i<columns;i++) {
      // Column attributes sit after the 74-byte table header, 18 bytes each. For example, column 2
      // starts at startPos+74+36.
      rb.setPtr(startPos+SIZETABLE+i*SIZECOLUMNATTR);
      cwidth[i] = rb.getNextWord();     // Width of table column i
    }
  }
}
