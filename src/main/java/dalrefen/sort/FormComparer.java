/*
 * Orders form objects by position, top to bottom and then left to right, so Sorter can arrange
 * them.
 */
package dalrefen.sort;

import dalrefen.resource.form.FormObject;

/**
 * A Comparer implementation for Form objects
 */
public class FormComparer implements Comparer {
  public FormComparer() {
  }
  /** Vergleichsfunktion, um zu prüfen, ob
   *  Objekt a kleiner als b ist
  **/
  public boolean isLessThan(Object a, Object b) throws Exception {
    // Any argument that is not a FormObject throws instead of returning a result.
    if(a instanceof FormObject &&
       b instanceof FormObject) {
      FormObject formA = (FormObject)a;
      FormObject formB = (FormObject)b;

      // y decides first and x only breaks ties, so (x=50, y=10) is less than (x=2, y=20); equal
      // positions make both methods return false.
      if(formA.y<formB.y)
	return true;
      if(formA.y == formB.y)
	if(formA.x < formB.x)
	  return true;
      return false;
    } else
      throw new Exception("FormComparer: Object mismatch");
  }

  public boolean isGreaterThan(Object a, Object b) throws Exception {
    if(a instanceof FormObject &&
       b instanceof FormObject) {
      FormObject formA = (FormObject)a;
      FormObject formB = (FormObject)b;

      if(formA.y>formB.y)
	return true;
      if(formA.y == formB.y)
	if(formA.x > formB.x)
	  return true;
      return false;
    } else
      throw new Exception("FormComparer: Object mismatch");
  }

}
