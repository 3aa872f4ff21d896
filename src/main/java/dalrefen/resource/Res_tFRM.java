package dalrefen.resource;

import java.io.IOException;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Vector;

import dalrefen.PrcFile;
import dalrefen.resource.form.FormBitmap;
import dalrefen.resource.form.FormControl;
import dalrefen.resource.form.FormField;
import dalrefen.resource.form.FormGadget;
import dalrefen.resource.form.FormGraffitistate;
import dalrefen.resource.form.FormLabel;
import dalrefen.resource.form.FormList;
import dalrefen.resource.form.FormObject;
import dalrefen.resource.form.FormPopup;
import dalrefen.resource.form.FormScrollbar;
import dalrefen.resource.form.FormTable;
import dalrefen.resource.form.FormTitle;
import dalrefen.resource.form.FormUnknown;
import dalrefen.sort.FormComparer;
import dalrefen.sort.Sorter;

/**
 * <p>The <code>Res_tFRM</code> class presents a Form Resource generated in
 * Palm OS.</p>
 *
 **/

public class Res_tFRM extends Resource {

	/**
	 * Constant for the length of a form header.
	 */
	static final int SIZEFORMHEADER = 68;

	/**
	 * Constant for the length of a form object pointer.
	 */
	static final int SIZEFORMOBJPTR = 6;

	/**
	 * Constant for the field resource type.
	 */
	static final int RCFIELD = 0;

	/**
	 * Constant for the control resource type.
	 */
	static final int RCCONTROL = 1;

	/**
	 * Constant for the list resource type.
	 */
	static final int RCLIST = 2;

	/**
	 * Constant for the table resource type.
	 */
	static final int RCTABLE = 3;

	/**
	 * Constant for the form bitmap resource type.
	 */
	static final int RCFORMBITMAP = 4;

	/**
	 * Constant for the label resource type.
	 */
	static final int RCLABEL = 8;

	/**
	 * Constant for the title resource type.
	 */
	static final int RCTITLE = 9;

	/**
	 * Constant for the popup resource type.
	 */
	static final int RCPOPUP = 10;

	/**
	 * Constant for the graffiti state resource type.
	 */
	static final int RCGRAFFITISTATE = 11;

	/**
	 * Constant for the gadget resource type.
	 */
	static final int RCGADGET = 12;

	/**
	 * Constant for the scrollbar resource type.
	 */
	static final int RCSCROLLBAR = 13;

	protected int x;
	protected int y;
	protected int w;
	protected int h;
	protected int frame;
	protected int corndiam;
	protected boolean modal;
	protected boolean dialog;
	protected boolean savebehind;
	protected boolean usable;
	protected int numObjs;
	protected Vector formObjects;
	protected int helpID;
	protected int menuID;
	protected int defBtn;

	/**
	 * Writes the resource contents in Resource Compiler Format to the given Writer.
	 */
	public boolean saveRCP(Writer writer) throws IOException {

		PrcFile prcfile = PrcFile.sharedInstance();
		boolean dispall;

		// The "all" option adds FRAME, SAVEBEHIND and USABLE when they are set; without it those
		// are left out, while NOFRAME, NOSAVEBEHIND and MODAL are always written when they apply.
		if(prcfile.getOptions().containsKey("all")) {
			dispall = true;
		}
		else {
			dispall = false;
		}

		writer.write("FORM ID " + id + " AT (" + x + " " + y + " " + w + " " + h + ")\n");

		// A failed read in the header or in any single object replaces the whole body with this
		// message; no BEGIN or END is written, yet the call still returns true.
		if(!resOK) {
			writer.write("dalrefen: Malformed Form resource\n");
			return true;
		}

		// Write out flags
		if(frame != 0) {
			if(dispall) writer.write("FRAME\n");
		}
		else {
			writer.write("NOFRAME\n");
		}

		if(modal) {
			writer.write("MODAL\n");
		}

		if(savebehind) {
			if(dispall) writer.write("SAVEBEHIND\n");
		}
		else {
			writer.write("NOSAVEBEHIND\n");
		}

		if(usable && dispall) {
			writer.write("USABLE\n");
		}

		// A zero helpID, menuID or defBtn means none, so its line is left out.
		if(helpID != 0) {
			writer.write("HELPID " + helpID + "\n");
		}

		if(menuID != 0) {
			writer.write("MENUID " + menuID + "\n");
		}

		if(defBtn != 0) {
			writer.write("DEFAULTBTNID " + defBtn + "\n");
		}

		writer.write("BEGIN\n");

		// Objects are written in current vector order, which is parse order unless sort() ran
		// first.
		Enumeration enumObjs = formObjects.elements();
		FormObject object;

		while(enumObjs.hasMoreElements()) {
			object = (FormObject) enumObjs.nextElement();
			object.saveRCP(writer);
		}

		writer.write("END\n\n");

		return true;
	}

	/**
	 * Modifies this Object to contain a sorted list of Form Objects, ordered
	 * by {@link FormComparer}. Popup triggers are then moved to sit just
	 * before the list they reference.
	 */
	public void sort() {
		try {
			// Any failure while sorting ends the whole process with status -1.
			Sorter.sort(formObjects, new FormComparer());
		}
		catch(Exception e) {
			System.out.println("dalrefen: Internal Error, please contact the author!");
			System.out.println(e);
			System.exit(-1);
		}

		// Each popup is moved to sit directly before the object whose id equals its listid; a
		// popup whose list is not found, or already has another popup of that list directly
		// before it, stays where it is.
		for(int popIndex = 0; popIndex < formObjects.size(); popIndex++) {
			if(formObjects.elementAt(popIndex) instanceof FormPopup) {
				FormPopup popup = (FormPopup) formObjects.elementAt(popIndex);
				int listid = popup.listid;
				int listIndex = 0;

				while(listIndex < formObjects.size() && ((FormObject) formObjects.elementAt(listIndex)).id != listid) listIndex++;

				if(listIndex < formObjects.size() && popIndex != listIndex - 1
						&& !(listIndex > 0 && formObjects.elementAt(listIndex - 1) instanceof FormPopup
						&& ((FormPopup) formObjects.elementAt(listIndex - 1)).listid == listid)) {

					formObjects.removeElementAt(popIndex);

					// Removing the popup first shifts a later list down by one. Example: popup at
					// 1, list at 5; after removal the list is at 4, and inserting at 4 gives popup
					// 4, list 5. A list before the popup keeps its index: popup at 6, list at 2
					// gives popup 2, list 3.
					if(popIndex < listIndex) {
						formObjects.insertElementAt(popup, listIndex - 1);
					}
					else {
						formObjects.insertElementAt(popup, listIndex);
					}
				// Steps back so the element now at popIndex is examined again on the next pass.
				popIndex--;
				}
			}
		}
	}

	/**
	 * Returns an Enumeration of related resources of this resource.
	 */
	public Enumeration getRelated() {
		Vector related = new Vector();
		// Menu bar and help string references are added even when their ID is 0.
		related.addElement(new Resource("MBAR", menuID));
		related.addElement(new Resource("tSTR", helpID));

		// Walks backwards, so bitmaps come out in reverse form order.
		for(int i = formObjects.size() - 1; i >= 0; i--) {
			if(formObjects.elementAt(i) instanceof FormBitmap) {
				FormBitmap bitmap = (FormBitmap) formObjects.elementAt(i);
				related.addElement(new Resource("Tbmp", bitmap.bitmap));
			}
		}

		return related.elements();
	}

	/**
	 * Constructs a Form resource from the given data.
	 */
	public Res_tFRM(int id, byte[] resdata, int offset, int size) {

		super("tFRM", id, resdata, offset, size);
		rcpitem = true;
		order = Resource.FORM;

		// Get form metadata
		try {
			resource.setPtr(8);
			// First attribute byte: 0x20 sets modal, 0x02 sets dialog.
			int attributes = resource.getNextByte();
			if((attributes & 0x0020) == 0) {
				modal = false;
			}
			else {
				modal = true;
			}

			if((attributes & 0x0002) == 0) {
				dialog = false;
			}
			else {
				dialog = true;
			}

			resource.getNextByte();
			x = resource.getNextWord();
			y = resource.getNextWord();
			w = resource.getNextWord();
			h = resource.getNextWord();

			resource.setPtr(30);
			corndiam = resource.getNextByte();
			// Only the low two bits are kept as the frame value.
			frame = resource.getNextByte() & 0x03;

			resource.setPtr(40);

			// A mismatch is only reported; parsing carries on with the resource ID.
			if(resource.getNextWord() != id) {
				System.out.println("Form ID differs from Resource ID");
			}

			// 0x80 sets usable, 0x08 sets savebehind.
			attributes = resource.getNextByte();
			if((attributes & 0x0080) == 0) {
				usable = false;
			}
			else {
				usable = true;
			}

			if((attributes & 0x0008) == 0) {
				savebehind = false;
			}
			else {
				savebehind = true;
			}

			resource.setPtr(56);
			defBtn = resource.getNextWord();
			helpID = resource.getNextWord();
			menuID = resource.getNextWord();
			// numObjs is the last header field read, so any header failure leaves it at 0 and no
			// objects are parsed.
			numObjs = resource.getNextWord();
		}
		catch(ArrayIndexOutOfBoundsException ex) {
			System.out.println("Exception occured: " + ex.toString());
			resOK = false;
		}

		formObjects = new Vector(numObjs);
		int objType;
		int resPos;

		for(int i = 0; i < numObjs; i++) {
			try {
				// Each table entry is SIZEFORMOBJPTR bytes after the header; entry 2 starts at 68
				// + 2 * 6 = 80.
				resource.setPtr(SIZEFORMHEADER + i * SIZEFORMOBJPTR);
				objType = resource.getNextByte();
				// This byte is read only to advance the pointer; the long that follows is the
				// object's position.
				resource.getNextByte();
				resPos = resource.getNextLong();

				switch(objType) {

					case RCFIELD: {
						formObjects.addElement(new FormField(resource, resPos));
						break;
					}

					case RCCONTROL: {
						formObjects.addElement(new FormControl(resource, resPos));
						break;
					}

					case RCLIST: {
						formObjects.addElement(new FormList(resource, resPos));
						break;
					}

					case RCTABLE: {
						formObjects.addElement(new FormTable(resource, resPos));
						break;
					}

					case RCFORMBITMAP: {
						formObjects.addElement(new FormBitmap(resource, resPos));
						break;
					}

					case RCLABEL: {
						formObjects.addElement(new FormLabel(resource, resPos));
						break;
					}

					case RCTITLE: {
						formObjects.addElement(new FormTitle(resource, resPos));
						break;
					}

					case RCPOPUP: {
						formObjects.addElement(new FormPopup(resource, resPos));
						break;
					}

					case RCGRAFFITISTATE: {
						formObjects.addElement(new FormGraffitistate(resource, resPos));
						break;
					}

					case RCGADGET: {
						formObjects.addElement(new FormGadget(resource, resPos));
						break;
					}

					case RCSCROLLBAR: {
						formObjects.addElement(new FormScrollbar(resource, resPos));
						break;
					}

					// Unlisted type codes, including 5 to 7, still produce an object, so every
					// entry that parses keeps a slot.
					default:
						formObjects.addElement(new FormUnknown(resource, resPos, objType));
				}
			}
			catch(ArrayIndexOutOfBoundsException ex) {
				// A bad entry marks the form malformed, but later entries are still tried.
				System.out.println("Exception occured: " + ex.toString());
				resOK = false;
			}
		}
	}
}
