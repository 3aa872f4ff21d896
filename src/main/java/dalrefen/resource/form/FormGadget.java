package dalrefen.resource.form;

import java.io.IOException;
import java.io.Writer;

import dalrefen.resource.ResByte;

/**
 * Represents a Gadget object inside a Palm resource
 * 
 */
public class FormGadget extends FormObject {
    public boolean saveRCP(Writer out) throws IOException
    {
	/* save this object in .rcp format. Return 'true' if
	   no errors occurred.
	  */
	out.write("        GADGET      " +
		  "ID " + id + " " + 
		  "AT (" + x + " " + y + " " + w + " " + h + ") ");
	if (usable) { if (all) out.write("USABLE "); }
	else out.write("NONUSABLE ");
	out.write("\n");
	return true;
    }

    public FormGadget(ResByte bytes, int ptr) throws ArrayIndexOutOfBoundsException
    {
	/* construct a new object from ResByte 'bytes'. If an error occurs,
	   an exception gets thrown.
	 */
	bytes.setPtr(ptr);
	// Here the id precedes the attribute byte and the bounds.
	id=bytes.getNextWord();

	// The top bit is the usable flag; the following byte is skipped.
	if ((bytes.getNextByte()&0x80)==0) usable=false;
	else usable=true;
	bytes.getNextByte();
	x=bytes.getNextWord();
	y=bytes.getNextWord();
	w=bytes.getNextWord();
	h=bytes.getNextWord();
    }

}
