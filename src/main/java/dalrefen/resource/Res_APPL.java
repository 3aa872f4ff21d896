/*
 * Decodes an application-type resource as exactly four bytes, each taken as one character, and
 * writes it back as an APPLICATION ID line of an RCP file.
 */
package dalrefen.resource;

import java.io.IOException;
import java.io.Writer;

/* Resource 'APPL'
    (
        string;     // application type
    )
*/

public class Res_APPL extends Resource {

    public String   appl;

    public Res_APPL(int id, byte[] record, int offset, int size) {
        super("APPL", id, record, offset, size);

        rcpitem = true;
        order = Resource.APPLICATION;

        try {
            // A record shorter than four bytes throws during the reads, which leaves a placeholder
            // message in appl and sets resOK to false.
            StringBuffer strbuf = new StringBuffer(4);
            for (int i = 0; i < 4; i++)
                strbuf.append((char) resource.getNextByte());

            appl = strbuf.toString();
        } catch (ArrayIndexOutOfBoundsException e) {
            appl = "dalrefen: Malformed application type in PRC file";
            resOK = false;
        }
    }


    // RCP dump methods
    public boolean saveRCP(Writer out) throws IOException {
        out.write("APPLICATION ID " + id + " \"" + appl + "\"\n\n");
        
        return false;
    }
}
