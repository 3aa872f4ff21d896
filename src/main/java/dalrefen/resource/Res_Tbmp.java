/*
 * Wraps a bitmap resource that PilotBitmap decodes and writes it as a BITMAP line of an RCP file,
 * saving the image as a separate file when a converter is configured.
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

public class Res_Tbmp extends Resource {

    PilotBitmap  bitmap;
    public String   name;

    public Res_Tbmp(int id, byte[] record, int offset, int size) {
        super("Tbmp", id, record, offset, size);

        rcpitem = true;
        order = Resource.BITMAP;

        bitmap = new PilotBitmap(resource);
    }


    public boolean saveRCP(Writer out) throws IOException {
        Hashtable       argTable = PrcFile.sharedInstance().getOptions();
        File            outDir = (File) argTable.get("path");
        Object          converter = argTable.get("bitmapconv");

        // The shared options decide the name: with a Converter under "bitmapconv", the image is
        // saved as bmp<id>.<ext> in the "path" directory, and otherwise the line names a bracketed
        // generated resource file name.
        if (converter instanceof Converter) {

            name = "bmp" + id + "." + ((Converter)converter).getExt();

            OutputStream o = new FileOutputStream(outDir + File.separator + name);

            bitmap.saveBitmap(o, (Converter) converter);

            o.close();

        } else {
            name = "[" + genResFilename() + "]";
        }

        out.write("BITMAP ID " + id + " \"" + name + "\" ");

        if (bitmap.compressed)
            out.write("COMPRESS\n\n");
        else
            out.write("\n\n");
        return true;
    }
}
