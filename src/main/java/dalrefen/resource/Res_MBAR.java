package dalrefen.resource;

import java.io.IOException;
import java.io.Writer;

import dalrefen.resource.menu.MenuPulldown;

/* Resource 'MBAR'
    At offset 16: flags byte (bit 7 clear = visible), byte, word,
    current item (word), long, number of menus (word), long;
    pulldown entries follow at offset 32, 34 bytes each.
*/

public class Res_MBAR extends Resource {

    static final int SIZEMENUBAR = 32;		// offset of the first pulldown entry
    static final int SIZEPULLDOWN = 34;

    protected boolean   visible;

    protected int       curItem;

    protected int       numMenus;
    protected MenuPulldown[] menuPulldown;


    public Res_MBAR(int id, byte[] record, int offset, int size) {
        super("MBAR", id, record, offset, size);

        rcpitem = true;
        order = Resource.MENU;

        try {
            // Header fields start at offset 16; the first 16 bytes are skipped.
            resource.setPtr(0x10);

            if ((resource.getNextByte() & 0x80) == 0)
                visible = true;
            else
                visible = false;

            // These fields are read only to move the cursor on to the menu count.
            resource.getNextByte();
            resource.getNextWord();
            curItem = resource.getNextWord();
            resource.getNextLong();
            
            numMenus = resource.getNextWord();
            resource.getNextLong();

			// get the Pulldowns
            menuPulldown = new MenuPulldown[numMenus];
            // Each pulldown gets its absolute offset, e.g. the third is at 32 + 2*34 = 100. An
            // out-of-bounds read leaves later entries null, but saveRCP only walks them when
            // resOK.
            for (int i=0; i < numMenus; i++)
            	menuPulldown[i] = new MenuPulldown(resource, SIZEMENUBAR + (i * SIZEPULLDOWN));

        } catch (ArrayIndexOutOfBoundsException e) {
            resOK = false;
        }
    }


    public boolean saveRCP(Writer out) throws IOException {
        out.write("MENU ID " + id + "\n");

        if (!resOK) {
            out.write("dalrefen: Malformed Menubar resource\n");
        } else {
        	// Start Block
            out.write("BEGIN\n");
            
			// Dump the Pulldowns
			for (int i=0; i < numMenus; i++)
			    menuPulldown[i].saveRCP(out);
		
			// End Block
            out.write("END\n\n");
        }
        return true;
    }
}
