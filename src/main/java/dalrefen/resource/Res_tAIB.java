/*
 * Wraps an application-icon bitmap that PilotBitmap decodes and writes it as an ICON line of an
 * RCP file; unlike the Tbmp BITMAP line, it carries no ID and no COMPRESS flag.
 */
package dalrefen.resource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.util.Hashtable;

import dalrefen.PrcFile;
import dalrefen.resource.bitmap.Converter;
import dalrefen.resource.bitmap.PilotBitmap;

public class Res_tAIB extends Resource {

    PilotBitmap  bitmap;
    public String   name;

    public Res_tAIB(int id, byte[] record, int offset, int size) {
        super("tAIB", id, record, offset, size);

        rcpitem = true;
        order = Resource.APPLICATIONICON;

        bitmap = new PilotBitmap(resource);
    }


    public boolean saveRCP(Writer out) throws IOException {
        Hashtable       argTable = PrcFile.sharedInstance().getOptions();
        File            outDir = (File) argTable.get("path");
        Object          converter = argTable.get("bitmapconv");

        // With a Converter under "bitmapconv", the image is saved as icn<id>.<ext> in the "path"
        // directory; otherwise a bracketed generated resource file name is used.
        if (converter instanceof Converter) {
            name = "icn" + id + "." + ((Converter)converter).getExt();

            OutputStream o = new FileOutputStream(outDir + File.separator + name);

            bitmap.saveBitmap(o, (Converter) converter);

            o.close();

        } else {
            name = "[" + genResFilename() + "]";
        }

        out.write("ICON \"" + name + "\"\n\n");

        return true;
    }
}
