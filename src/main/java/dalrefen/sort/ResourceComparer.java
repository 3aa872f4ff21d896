/*
 * Orders resources by their order field, with id breaking ties, so Sorter can arrange them.
 */
package dalrefen.sort;

import dalrefen.resource.Resource;

/**
 * A Comparer implementation for Resource objects
 */
public class ResourceComparer implements Comparer {
  public ResourceComparer() {
  }
  /** Vergleichsfunktion, um zu prüfen, ob
   *  Objekt a kleiner als b ist
  **/
  public boolean isLessThan(Object a, Object b) throws Exception {
    // Any argument that is not a Resource throws instead of returning a result.
    if(a instanceof Resource &&
       b instanceof Resource) {
      Resource resA = (Resource)a;
      Resource resB = (Resource)b;

      // For example, order 1 with id 900 is less than order 2 with id 5; equal order and id make
      // both methods return false.
      if(resA.order<resB.order)
	return true;
      if(resA.order == resB.order)
	if(resA.id < resB.id)
	  return true;
      return false;
    } else
      throw new Exception("ResourceComparer: Object mismatch");
  }

  public boolean isGreaterThan(Object a, Object b) throws Exception {
    if(a instanceof Resource &&
       b instanceof Resource) {
      Resource resA = (Resource)a;
      Resource resB = (Resource)b;

      if(resA.order>resB.order)
	return true;
      if(resA.order == resB.order)
	if(resA.id > resB.id)
	  return true;
      return false;
    } else
      throw new Exception("ResourceComparer: Object mismatch");
  }

}
