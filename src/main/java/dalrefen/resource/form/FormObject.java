package dalrefen.resource.form;

import java.io.IOException;
import java.io.Writer;
import java.util.Hashtable;

import dalrefen.PrcFile;

/**
 * Represents an object in a Palm UI form. All FormXXX classes
 * derive from this class.
 */
public abstract class FormObject
{
  /* save this object in .rcp format. Return 'true' if
     no errors occurred.
   */
  public abstract boolean saveRCP(Writer out) throws IOException;

  public int id;
  public int x,y,w,h;
  public boolean usable;
  boolean verbose;
  boolean all;
  boolean unsupported;

  public FormObject()
  {
    // Keys are case sensitive, so "all" and "ALL" set different flags.
    Hashtable options=PrcFile.sharedInstance().getOptions();
    if (options.containsKey("all")) all=true;
    else all=false;
    if (options.containsKey("ALL")) unsupported=true;
    else unsupported=false;
    if (options.containsKey("verbose")) verbose=true;
    else verbose=false;
  }

}
