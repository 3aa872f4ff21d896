/*
 * Reads the application icon name as one zero-terminated string and writes it back as an
 * APPLICATIONICONNAME line of an RCP file.
 */
package dalrefen.resource;

import java.io.IOException;
import java.io.Writer;

/* resource 'tAIN'
    (
        string;     // Application icon name
    )
*/

public class Res_tAIN extends Resource {

    public String   ain;

    public Res_tAIN(int id, byte[] record, int offset, int size) {
        super("tAIN", id, record, offset, size);

        rcpitem = true;
        order = Resource.APPLICATIONICONNAME;

        try {
            // The name is read without escapes, so it goes between the quotes unchanged; a missing
            // terminator throws and marks the record as malformed.
            ain = resource.getNextString(false);
        } catch (ArrayIndexOutOfBoundsException e) {
            ain = "dalrefen: Malformed application icon name in PRC file";
            resOK = false;
        }
    }


    // RCP dump methods
    public boolean saveRCP(Writer out) throws IOException {
        out.write("APPLICATIONICONNAME ID " + id + " \"" + ain + "\"\n\n");

        return false;
    }
}
